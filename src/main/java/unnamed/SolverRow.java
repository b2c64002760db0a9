package unnamed;

/**
 * One row of the layout solver: variable = constantValue + the weighted variables of the row.
 */
public class SolverRow {
    public WidgetGroup variable;
    public float constantValue;
    public boolean isSimpleDefinition;
    public RowVariables variables;

    /**
     * The weighted variables of a row.
     */
    public interface RowVariables {
        int getSize();

        WidgetGroup getVariableAt(int index);

        float getWeightAt(int index);

        void putVariable(WidgetGroup widgetGroup, float w);

        float getWeight(WidgetGroup widgetGroup);

        boolean containsVariable(WidgetGroup widgetGroup);

        float removeVariable(WidgetGroup widgetGroup, boolean removeFromVariable);

        void addVariable(WidgetGroup widgetGroup, float w, boolean removeFromVariable);

        void clear();

        void negate();

        void divideAll(float divisor);

        float substituteRow(SolverRow solverRow, boolean removeFromVariable);
    }

    public SolverRow(EmvData cache) {
        variables = new ArrayLinkedVariables(this, cache);
    }

    // A row left with no variables is a plain definition of its variable.
    private void checkSimpleDefinition(LinearSystem system) {
        if (variable != null && variables.getSize() == 0) {
            isSimpleDefinition = true;
            system.hasSimpleDefinition = true;
        }
    }

    /**
     * The variable got its final value: its term moves into the constant.
     */
    public void updateFromVariable(LinearSystem system, WidgetGroup widget, boolean removeFromDefinition) {
        if (widget == null || !widget.resolved) {
            return;
        }
        float weight = variables.getWeight(widget);
        constantValue += widget.sourceValue * weight;
        variables.removeVariable(widget, removeFromDefinition);
        if (removeFromDefinition) {
            widget.removeWidget(this);
        }
        checkSimpleDefinition(system);
    }

    /**
     * The definition's variable is replaced here by the definition's terms and constant.
     */
    public void updateFromRow(LinearSystem system, SolverRow definition, boolean removeFromDefinition) {
        float weight = variables.substituteRow(definition, removeFromDefinition);
        constantValue += definition.constantValue * weight;
        if (removeFromDefinition) {
            definition.variable.removeWidget(this);
        }
        checkSimpleDefinition(system);
    }
}
