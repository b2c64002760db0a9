package unnamed;

public final class me0 extends z82 {
    public me0(xo listenerAnchor) {
        super(listenerAnchor);
        listenerAnchor.d.f();
        listenerAnchor.e.f();
        this.f = ((le0) listenerAnchor).q0;
    }

    @Override
    public final void a(mu dependency) {
        ou anchor = this.h;
        if (!anchor.c) {
            return;
        }
        // Only an unresolved anchor is positioned: anchor2.g times m0, rounded by adding 0.5
        // before truncation. For g = 101 and m0 = 0.5, 50.5 + 0.5 gives 51.
        if (!anchor.j) {
            ou anchor2 = (ou) anchor.l.get(0);
            le0 barrierWidget = (le0) this.b;
            this.h.d((int) ((((float) anchor2.g) * barrierWidget.m0) + 0.5f));
        }
    }

    @Override
    public final void d() {
        xo constraintWidget = this.b;
        le0 barrierWidget = (le0) constraintWidget;
        int i = barrierWidget.n0;
        int i2 = barrierWidget.o0;
        int i3 = barrierWidget.q0;
        ou anchor = this.h;
        // q0 == 1 links to the d side, otherwise to the e side. n0 wins over o0, and o0 is stored
        // as a negative offset. When both are -1, b is set and the anchor hangs off i.
        if (i3 == 1) {
            if (i != -1) {
                anchor.l.add(this.b.Q.d.h);
                this.b.Q.d.h.k.add(anchor);
                anchor.f = i;
            } else if (i2 != -1) {
                anchor.l.add(this.b.Q.d.i);
                this.b.Q.d.i.k.add(anchor);
                anchor.f = -i2;
            } else {
                anchor.b = true;
                anchor.l.add(this.b.Q.d.i);
                this.b.Q.d.i.k.add(anchor);
            }
            m(this.b.d.h);
            m(this.b.d.i);
            return;
        }
        if (i != -1) {
            anchor.l.add(this.b.Q.e.h);
            this.b.Q.e.h.k.add(anchor);
            anchor.f = i;
        } else if (i2 != -1) {
            anchor.l.add(this.b.Q.e.i);
            this.b.Q.e.i.k.add(anchor);
            anchor.f = -i2;
        } else {
            anchor.b = true;
            anchor.l.add(this.b.Q.e.i);
            this.b.Q.e.i.k.add(anchor);
        }
        m(this.b.e.h);
        m(this.b.e.i);
    }

    @Override
    public final void e() {
        // The resolved value goes to V when q0 == 1, otherwise to W.
        if (((le0) this.b).q0 == 1) {
            this.b.V = this.h.g;
            return;
        }
        this.b.W = this.h.g;
    }

    @Override
    public final boolean k() {
        return false;
    }

    /**
     * Links both ways: anchor becomes a dependent of this.h, and this.h a dependency of anchor.
     */
    public final void m(ou anchor) {
        ou anchor2 = this.h;
        anchor2.k.add(anchor);
        anchor.l.add(anchor2);
    }

    @Override
    public final void f() {
        this.h.c();
    }
}
