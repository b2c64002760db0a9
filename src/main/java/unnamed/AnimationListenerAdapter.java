package unnamed;

/**
 * An AnimationListener whose methods do nothing; subclasses override only the ones they need.
 */
public class AnimationListenerAdapter implements AnimationListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationEnd() {
    }
}
