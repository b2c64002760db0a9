package unnamed;

public final class ViewModelStoreInitializer extends BaseLambda implements NoArgFunction {
    public final ViewModelStoreOwner viewModelStoreOwner;

    public ViewModelStoreInitializer(ViewModelStoreOwner viewModelStoreOwner) {
        super();
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override // unnamed.NoArgFunction
    public final Object invoke() {
        return androidx.lifecycle.n.b(this.viewModelStoreOwner);
    }
}
