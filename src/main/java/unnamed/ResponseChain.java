package unnamed;

/**
 * Each with method returns a ResponseChain, so calls chain.
 */
public interface ResponseChain extends ChainBase {
   ResponseChain withTimeout(long amount, TimeField field);

   ResponseChain withDelay(long amount, DateUnit unit);

   ResponseChain withRetry(long amount, RetryPolicy policy);

   ResponseChain withFilter(FilterOption option);
}
