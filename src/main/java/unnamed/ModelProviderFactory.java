/*
 * Returns a new ModelProvider on every get() call. FactoryHolder keeps one shared factory
 * instance, created when the holder class is first initialised.
 */
package unnamed;

public final class ModelProviderFactory implements InstanceProvider {
   @Override
   public final Object get() {
      return new ModelProvider();
   }

   public static final class FactoryHolder {
      public static final ModelProviderFactory INSTANCE = new ModelProviderFactory();

      public FactoryHolder() {
      }
   }
}
