package app.codec;

/** Stand-in for the linked-node type of a copied Kotlin library lambda (FieldExtractor): only its next link. */
public class Node {
    public Object next;
}
