/*
 * Single-method contract turning a StrategyInput and a boolean flag into an integer strategy.
 */
package unnamed;

public interface StrategyCalculator {
    int calculateStrategy(StrategyInput input, boolean flag);
}
