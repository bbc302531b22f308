package messaging;

/** Stand-in for Firebase Messaging's RPC type that the copied ActionDispatcher has a constructor for (kind 10, no callback case). */
public class MessagingRpc {
}
