package unnamed;

import io.reactivex.FlowableSubscriber;

/**
 * The type parameters F and S are not used by accept, which takes any Object.
 */
public interface ObjectCallback<F extends Object, S extends Object> extends FlowableSubscriber<F>, ObservableEmitter<Object> {
  
  /**
   * Accepts a value.
   * 
   * @param value the value to pass
   */
  void accept(Object value);

}
