/*
 * Lazily created singleton provider; INSTANCE is built the first time SingletonHolder is used, and
 * each get call returns a new FactoryProduct.
 */
package unnamed;

public final class ObjectFactory implements InstanceProvider
{
	public static final class SingletonHolder
	{
		public static final ObjectFactory INSTANCE = new ObjectFactory();
	}

	@Override
	public final Object get()
	{
		return new FactoryProduct();
	}
}
