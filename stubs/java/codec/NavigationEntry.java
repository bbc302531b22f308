package codec;

/** Stand-in for a copied library type that the copied ActionDispatcher has a constructor for (kind 1, no callback case). */
public class NavigationEntry {
}
