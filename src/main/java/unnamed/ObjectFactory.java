package unnamed;

public final class ObjectFactory implements Supplier2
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
