/*
 * Records whether the owner's progress animation is at exactly 1.0 and asks the owner's drawable
 * to redraw only when that completion state flips.
 */
package unnamed;

public final class InvalidateListener implements ListOperator.Listener {

    public final RenderLayer owner;

    public InvalidateListener(RenderLayer owner) {
        this.owner = owner;
    }


    @Override
    public void onValueChanged() {
        boolean shouldInvalidate = this.owner.progressAnimation.getProgress() == 1.0F;
        if (shouldInvalidate != this.owner.complete) {
            this.owner.complete = shouldInvalidate;
            this.owner.drawable.invalidateSelf();
        }

    }

}
