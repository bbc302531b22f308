package authinternal;

/** Stand-in for a Firebase Auth internal singleton that the copied ProcessDeathManager creates once. */
public final class SingletonHolder {
    public static SingletonHolder instance;
}
