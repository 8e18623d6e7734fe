/*
 * Composes PayloadTransform steps into one: apply feeds each step's output to the next in
 * insertion order, returns the input unchanged when the list is empty, and stops at the first
 * exception a step throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TransformChain implements PayloadTransform {

    public final List<PayloadTransform> transforms = new ArrayList<>();

    @Override
    public Payload apply(Payload buffer) throws Exception {
        Payload current = buffer;
        for (PayloadTransform transform : transforms) {
            current = transform.apply(current);
        }
        return current;
    }

    public void add(PayloadTransform transform) {
        transforms.add(transform);
    }
}
