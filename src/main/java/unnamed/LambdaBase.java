/*
 * Base for function objects that records how many arguments they take.
 */
package unnamed;

public class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
