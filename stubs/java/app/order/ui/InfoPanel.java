package app.order.ui;

/** Stand-in: a type of the copied Dagger factory in CodecHolder kind 11; nothing in the app uses it. */
public class InfoPanel {
}
