package app.codec;

import checks.NullChecks;
import functions.UnaryFunction;
import lambdas.LambdaBase;

public final class FieldExtractor extends LambdaBase implements UnaryFunction {

    public static final FieldExtractor INSTANCE = new FieldExtractor();

    public FieldExtractor(){
        // Arity 1, matching the single argument of apply.
        super(1);
    }


    @Override
    public Object apply(Object it) {
        Node node = (Node) it;
        // Rejects a null node before its next field is read.
        NullChecks.checkParameter(node, "it");
        return node.next;
    }
}
