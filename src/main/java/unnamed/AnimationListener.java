package unnamed;

/**
 * An interface for your listener to receive status updates about an animation.
 */
public interface AnimationListener {
  /**
   * Notifies the start of the animation.
   */
  void onAnimationStart();

  /**
   * Notifies the cancellation of the animation.
   */
  void onAnimationCancel();

  /**
   * Notifies the end of the animation.
   */
  void onAnimationEnd();

}
