package unnamed;

import java.util.ArrayList;

public final class ConstraintLinker {

    public static y82 linkWidget(xo startWidget, int orientation, ArrayList<y82> widgetGroups, y82 currentGroup) {
        int widgetTreeId;
        if (orientation == 0) {
            widgetTreeId = startWidget.k0;
        } else {
            widgetTreeId = startWidget.l0;
        }

        // A widget tagged with another group's id: that group absorbs currentGroup through c,
        // currentGroup leaves the list, and work continues with the tagged group.
        if (widgetTreeId != -1 && (currentGroup == null || widgetTreeId != currentGroup.b)) {
            for (int i = 0; i < widgetGroups.size(); ++i) {
                y82 widgetGroup = widgetGroups.get(i);
                if (widgetGroup.b == widgetTreeId) {
                    if (currentGroup != null) {
                        currentGroup.c(orientation, widgetGroup);
                        widgetGroups.remove(currentGroup);
                    }
                    currentGroup = widgetGroup;
                    break;
                }
            }
        } else if (widgetTreeId != -1) {
            return currentGroup;
        }

        // no group yet: reuse the group of a child, or create a new one
        if (currentGroup == null) {
            // For an ef0 container, the first child holding an id for this orientation decides
            // which existing group to reuse.
            if (startWidget instanceof ef0) {
                ef0 cont = ((ef0)startWidget);
                int newID = -1;
                for (int k = 0; k < cont.n0; ++k) {
                    xo selCont = cont.m0[k];
                    if (orientation == 0) {
                        newID = selCont.k0;
                        if (newID != -1) {
                            break;
                        }
                    }
                    if (orientation == 1) {

                        newID = selCont.l0;
                        if (newID != -1) {
                            break;
                        }
                    }
                }
                // search for an existing group with that id
                if (newID != -1) {
                    for (int j = 0; j < widgetGroups.size(); ++j) {
                        y82 obtainedGroup = widgetGroups.get(j);
                        if (obtainedGroup.b == newID) {
                            currentGroup = obtainedGroup;
                            break;
                        }
                    }
                }
            }
            //if no currentGroup was found, create a new one, really
            if (currentGroup == null) {
                currentGroup = new y82(orientation);
            }
            widgetGroups.add(currentGroup);
        }

        ArrayList<xo> widgets = currentGroup.a;
        boolean added;
        // The contains check stops the widget from being added twice and stops its fields from
        // being visited again.
        if (widgets.contains(startWidget)) {
            added = false;
        } else {
            widgets.add(startWidget);
            added = true;
        }

        if (added) {
            if (startWidget instanceof le0) {
                le0 bar = ((le0) startWidget);
                // p0 is visited in the orientation opposite to q0: q0 of 0 gives 1, and any other
                // value gives 0.
                bar.p0.c(bar.q0 == 0 ? 1 : 0, currentGroup, widgetGroups);
            }
            int groupID = currentGroup.b;

            if (orientation == 0) {
                startWidget.k0 = groupID;
                startWidget.E.c(orientation, currentGroup, widgetGroups);
                startWidget.G.c(orientation, currentGroup, widgetGroups);
            } else {
                startWidget.l0 = groupID;
                startWidget.F.c(orientation, currentGroup, widgetGroups);
                startWidget.I.c(orientation, currentGroup, widgetGroups);
                startWidget.H.c(orientation, currentGroup, widgetGroups);
            }
            startWidget.L.c(orientation, currentGroup, widgetGroups);
        }

        return currentGroup;
    }

    /**
     * True when either pair qualifies: type 1 or 2, or type 4 with a value other than 2. Example:
     * (firstValue 2, firstType 4) fails, so with secondType 3 the result is false, while
     * secondType 1 would make it true.
     */
    public static boolean isValidDimension(int firstValue, int secondValue, int firstType, int secondType) {
        return (firstType != 1 && firstType != 2 && (firstType != 4 || firstValue == 2) ? false : true)
                || (secondType != 1 && secondType != 2 && (secondType != 4 || secondValue == 2) ? false : true);
    }


}
