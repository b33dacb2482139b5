/*
 * Maps one value to another; equals is redeclared in the contract.
 */
package unnamed;

public interface ValueMapper {
    Object apply(Object value);

    @Override
    boolean equals(Object other);
}
