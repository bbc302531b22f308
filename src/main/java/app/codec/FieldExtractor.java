/*
 * A one-argument function that casts its argument to Node, rejects null with a Kotlin parameter
 * check and returns the node's next field; INSTANCE is a shared, stateless instance.
 */
package app.codec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FieldExtractor extends Lambda implements Function1 {

    public static final FieldExtractor INSTANCE = new FieldExtractor();

    public FieldExtractor(){
        super(1);
    }


    @Override
    public Object invoke(Object it) {
        Node node = (Node) it;
        Intrinsics.checkNotNullParameter(node, "it");
        return node.next;
    }
}
