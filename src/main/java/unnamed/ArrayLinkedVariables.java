/*
 * Holds a row's terms as a sparse list of (x value, weight) pairs kept in three parallel arrays
 * that form a singly linked list. Inserts through addVariable and putVariable keep the list in
 * ascending x order. Inserts and removals also adjust the WidgetGroup's count and, when asked, its
 * registration with the owner row. Stored x values are turned back into WidgetGroup objects
 * through the array held in cache.service. Freed slots are reused before the arrays grow, and
 * capacity doubles from 8 when none is free. Every walk follows nextIndices from head and stops
 * after size steps.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayLinkedVariables implements SolverRow.RowVariables {
    /**
     * Row that is registered with, or removed from, each WidgetGroup this list adds or drops.
     */
    public final SolverRow owner;

    public final EmvData cache;

    /**
     * Slot of the first node, or -1 when the list is empty.
     */
    public int head = -1;

    public int size = 0;

    /**
     * Highest slot handed out so far while not full; once full it points at a slot to try reusing,
     * which removals set.
     */
    public int tail = -1;

    public int capacity = 8;

    /**
     * Set once tail reaches the end of the arrays, after which new nodes must reuse freed slots or
     * make the arrays grow.
     */
    public boolean full = false;

    public int[] variables = new int[capacity];

    /**
     * Slot of the next node, or -1 at the end of the list.
     */
    public int[] nextIndices = new int[capacity];

    public float[] weights = new float[capacity];

    public ArrayLinkedVariables(SolverRow solverRow, EmvData cache) {
        this.owner = solverRow;
        this.cache = cache;
    }

    @Override
    public final void addVariable(WidgetGroup widgetGroup, float w, boolean removeFromVariable) {
        int variableIndex;

        // Weights within ±0.001 count as zero and are ignored, so adding 0.0005 changes nothing.
        if (w > -0.001f && w < 0.001f) {
            return;
        }

        int current = this.head;
        // On an empty list the first node always goes into slot 0.
        if (current == -1) {
            this.head = 0;
            this.weights[0] = w;
            this.variables[0] = widgetGroup.x;
            this.nextIndices[0] = -1;
            widgetGroup.count++;
            widgetGroup.addWidget(this.owner);
            this.size++;
            if (!this.full) {
                this.tail++;
                int[] arr = this.variables;
                if (this.tail >= arr.length) {
                    this.full = true;
                    this.tail = arr.length - 1;
                }
            }
            return;
        }

        int prevVariable = -1;
        // prevVariable ends as the last node with a smaller x, which is where a new node must be
        // linked to keep ascending order; the size cap bounds the walk.
        for (int count = 0; current != -1 && count < this.size; count++) {
            variableIndex = this.variables[current];
            if (variableIndex == widgetGroup.x) {
                float[] arr = this.weights;

                // For an existing term the weights are summed and a near-zero sum snaps to zero:
                // 0.5 plus -0.4995 gives 0.0005, which becomes 0 and unlinks the node.
                float adjustedWeight = arr[current] + w;
                if (adjustedWeight > -0.001f && adjustedWeight < 0.001f) {
                    adjustedWeight = 0.0f;
                }
                arr[current] = adjustedWeight;

                if (adjustedWeight == 0.0f) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] nextIdx = this.nextIndices;
                        // In ascending order the last smaller node is the direct predecessor, so
                        // this link skips over the removed node.
                        nextIdx[prevVariable] = nextIdx[current];
                    }
                    if (removeFromVariable) {
                        widgetGroup.removeWidget(this.owner);
                    }
                    if (this.full) {
                        this.tail = current;
                    }
                    widgetGroup.count--;
                    this.size--;
                }
                return;
            } else if (variableIndex < widgetGroup.x) {
                prevVariable = current;
            }
            current = this.nextIndices[current];
        }

        // Slot choice: the slot after tail while not full; when full, tail itself if its x entry
        // is -1, otherwise the scan below for any -1 entry.
        variableIndex = this.tail;
        int nextFreeIndex = variableIndex + 1;
        if (this.full) {
            if (this.variables[variableIndex] == -1) {
                nextFreeIndex = variableIndex;
            } else {
                nextFreeIndex = this.variables.length;
            }
        }

        // The scan runs only when a free slot must exist, because size is below the array length.
        if (nextFreeIndex >= this.variables.length && this.size < this.variables.length) {
            for (int i = 0; i < this.variables.length; i++) {
                if (this.variables[i] == -1) {
                    nextFreeIndex = i;
                    break;
                }
            }
        }

        // With no free slot the capacity doubles, for example from 8 to 16, and the new node takes
        // slot 8, the first slot of the added space.
        if (nextFreeIndex >= this.variables.length) {
            nextFreeIndex = this.variables.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = nextFreeIndex - 1;
            this.weights = Arrays.copyOf(this.weights, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variables[nextFreeIndex] = widgetGroup.x;
        this.weights[nextFreeIndex] = w;
        // The node is linked after the last smaller node, or at the head when every existing x is
        // larger.
        if (prevVariable != -1) {
            this.nextIndices[nextFreeIndex] = this.nextIndices[prevVariable];
            this.nextIndices[prevVariable] = nextFreeIndex;
        } else {
            this.nextIndices[nextFreeIndex] = this.head;
            this.head = nextFreeIndex;
        }
        widgetGroup.count++;
        widgetGroup.addWidget(this.owner);
        this.size++;
        if (!this.full) {
            this.tail++;
        }
        // Reaching the end of the arrays switches to reuse mode, with tail pinned at the last
        // slot.
        if (this.tail >= this.variables.length) {
            this.full = true;
            this.tail = this.variables.length - 1;
        }
    }

    @Override
    public final void clear() {
        int current = this.head;

        // Unregisters the owner from every group the list refers to, then resets the list state;
        // the array contents stay in place.
        for (int count = 0; current != -1 && count < this.size; count++) {
            WidgetGroup widgetGroup = ((WidgetGroup[]) this.cache.service)[this.variables[current]];
            if (widgetGroup != null) {
                widgetGroup.removeWidget(this.owner);
            }
            current = this.nextIndices[current];
        }

        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    @Override
    public final boolean containsVariable(WidgetGroup widgetGroup) {
        int current = this.head;
        if (current == -1) {
            return false;
        }

        for (int count = 0; current != -1 && count < this.size; count++) {
            if (this.variables[current] == widgetGroup.x) {
                return true;
            }
            current = this.nextIndices[current];
        }
        return false;
    }

    @Override
    public final void divideAll(float divisor) {
        int current = this.head;

        for (int count = 0; current != -1 && count < this.size; count++) {
            float[] arr = this.weights;
            arr[current] = arr[current] / divisor;
            current = this.nextIndices[current];
        }
    }

    @Override
    public final float getWeight(WidgetGroup widgetGroup) {
        int current = this.head;
        for (int count = 0; current != -1 && count < this.size; count++) {
            if (this.variables[current] == widgetGroup.x) {
                return this.weights[current];
            }
            current = this.nextIndices[current];
        }
        return 0.0f;
    }

    @Override
    public final float getWeightAt(int index) {
        int current = this.head;

        for (int i = 0; current != -1 && i < this.size; i++) {
            if (i == index) {
                return this.weights[current];
            }
            current = this.nextIndices[current];
        }
        return 0.0f;
    }

    @Override
    public final WidgetGroup getVariableAt(int index) {
        int current = this.head;

        for (int i = 0; current != -1 && i < this.size; i++) {
            if (i == index) {
                WidgetGroup[] groups = (WidgetGroup[]) this.cache.service;
                return groups[this.variables[current]];
            }
            current = this.nextIndices[current];
        }
        return null;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final void negate() {
        int current = this.head;

        for (int i = 0; current != -1 && i < this.size; i++) {
            float[] arr = this.weights;
            arr[current] = arr[current] * -1.0f;
            current = this.nextIndices[current];
        }
    }

    @Override
    public final void putVariable(WidgetGroup widgetGroup, float w) {
        // Unlike addVariable, this replaces any existing weight, and only an exact 0 removes the
        // term; small nonzero values are kept.
        if (w == 0.0f) {
            removeVariable(widgetGroup, true);
            return;
        }

        int current = this.head;
        if (current == -1) {
            this.head = 0;
            this.weights[0] = w;
            this.variables[0] = widgetGroup.x;
            this.nextIndices[0] = -1;
            widgetGroup.count++;
            widgetGroup.addWidget(this.owner);
            this.size++;
            if (!this.full) {
                this.tail++;
                int[] arr = this.variables;
                if (this.tail >= arr.length) {
                    this.full = true;
                    this.tail = arr.length - 1;
                }
            }
            return;
        }

        int prevVariable = -1;
        for (int count = 0; current != -1 && count < this.size; count++) {
            int variableIndex = this.variables[current];
            if (variableIndex == widgetGroup.x) {
                this.weights[current] = w;
                return;
            } else if (variableIndex < widgetGroup.x) {
                prevVariable = current;
            }
            current = this.nextIndices[current];
        }

        int lastIndex = this.tail;
        int nextFreeIndex = lastIndex + 1;
        if (this.full) {
            if (this.variables[lastIndex] == -1) {
                nextFreeIndex = lastIndex;
            } else {
                nextFreeIndex = this.variables.length;
            }
        }

        if (nextFreeIndex >= this.variables.length && this.size < this.variables.length) {
            for (int i = 0; i < this.variables.length; i++) {
                if (this.variables[i] == -1) {
                    nextFreeIndex = i;
                    break;
                }
            }
        }

        if (nextFreeIndex >= this.variables.length) {
            nextFreeIndex = this.variables.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = nextFreeIndex - 1;
            this.weights = Arrays.copyOf(this.weights, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variables[nextFreeIndex] = widgetGroup.x;
        this.weights[nextFreeIndex] = w;
        if (prevVariable != -1) {
            this.nextIndices[nextFreeIndex] = this.nextIndices[prevVariable];
            this.nextIndices[prevVariable] = nextFreeIndex;
        } else {
            this.nextIndices[nextFreeIndex] = this.head;
            this.head = nextFreeIndex;
        }
        widgetGroup.count++;
        widgetGroup.addWidget(this.owner);
        int newSize = ++this.size;
        if (!this.full) {
            this.tail++;
        }
        // Also marks the list full once the node count reaches the array length.
        if (newSize >= this.variables.length) {
            this.full = true;
        }
        if (this.tail >= this.variables.length) {
            this.full = true;
            this.tail = this.variables.length - 1;
        }
    }

    @Override
    public final float removeVariable(WidgetGroup widgetGroup, boolean removeFromVariable) {
        int current = this.head;
        if (current == -1) {
            return 0.0f;
        }
        int count = 0;
        int previous = -1;
        while (current != -1 && count < this.size) {
            if (this.variables[current] == widgetGroup.x) {
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    int[] nextIdx = this.nextIndices;
                    nextIdx[previous] = nextIdx[current];
                }
                if (removeFromVariable) {
                    widgetGroup.removeWidget(this.owner);
                }
                widgetGroup.count--;
                this.size--;
                // Marking the slot -1 lets later inserts find it; when the list is full, tail is
                // pointed here so this slot is tried first.
                this.variables[current] = -1;
                if (this.full) {
                    this.tail = current;
                }
                return this.weights[current];
            }
            previous = current;
            current = this.nextIndices[current];
            count++;
        }
        return 0.0f;
    }

    @Override
    public final float substituteRow(SolverRow solverRow, boolean removeFromVariable) {
        float weight = getWeight(solverRow.variable);
        removeVariable(solverRow.variable, removeFromVariable);
        SolverRow.RowVariables variables = solverRow.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            WidgetGroup variableAt = variables.getVariableAt(i);
            addVariable(variableAt, variables.getWeight(variableAt) * weight, removeFromVariable);
        }
        return weight;
    }

    @Override
    public final String toString() {
        int current = this.head;
        int count = 0;
        String result = "";
        while (current != -1 && count < this.size) {
            result = result + " -> " + this.weights[current] + " : "
                    + ((WidgetGroup[]) this.cache.service)[this.variables[current]];
            current = this.nextIndices[current];
            count++;
        }
        return result;
    }
}
