package unnamed;

/** The input a StrategyCalculator works from. */
public interface StrategyInput {
}
