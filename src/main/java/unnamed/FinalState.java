package unnamed;

/**
 * A store state after which nothing is reread.
 */
public class FinalState {
}
