package unnamed;

import java.util.ArrayList;

/**
 * A node of a layout's dependency graph: one edge (or the size) of a widget along one axis. It
 * resolves to a value once the nodes it targets are resolved: the first target's value plus margin,
 * or plus marginFactor times a size node's value when one is set. Resolving tells the dependents.
 * A delegated node leaves its resolving to its run.
 */
public class Anchor implements LayoutDependency {
    public final BaseAnchorRule run;
    public int type;
    public boolean valid;
    public boolean resolved;
    public boolean delegated;
    public int value;
    public int margin;
    public int marginFactor = 1;
    public Anchor marginSource;
    public final ArrayList targets = new ArrayList();
    public final ArrayList dependents = new ArrayList();

    public Anchor(BaseAnchorRule run) {
        this.run = run;
    }

    public void addDependency(LayoutDependency dependent) {
        dependents.add(dependent);
        if (resolved) {
            dependent.apply(this);
        }
    }

    public void resolve(int value) {
        if (resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (Object dependent : new ArrayList(dependents)) {
            ((LayoutDependency) dependent).apply(this);
        }
    }

    @Override
    public void apply(LayoutDependency source) {
        for (Object target : targets) {
            if (!((Anchor) target).resolved) {
                return;
            }
        }
        valid = true;
        if (delegated) {
            run.apply(this);
            return;
        }
        if (resolved || targets.isEmpty()) {
            return;
        }
        Anchor target = (Anchor) targets.get(0);
        resolve(target.value + (marginSource != null ? marginFactor * marginSource.value : margin));
    }

    public void clear() {
        targets.clear();
        dependents.clear();
        resolved = false;
        valid = false;
        value = 0;
        marginSource = null;
        marginFactor = 1;
    }
}
