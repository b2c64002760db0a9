/*
 * Returns a new ProvidedViewModel on every get() call. FactoryHolder keeps one shared factory
 * instance, created when the holder class is first initialised.
 */
package unnamed;

public final class ViewModelProviderFactory implements InstanceProvider {
   @Override
   public final Object get() {
      return new ProvidedViewModel();
   }

   public static final class FactoryHolder {
      public static final ViewModelProviderFactory INSTANCE = new ViewModelProviderFactory();

      public FactoryHolder() {
      }
   }
}
