package app.order.ui;

import android.content.Context;

/** Stand-in: the product of the copied Dagger factory in CodecHolder kind 11; nothing in the app uses it. */
public class PanelController {
    public final InfoPanel infoPanel;
    public final OrderPanel orderPanel;
    public final Context context;

    public PanelController(InfoPanel infoPanel, OrderPanel orderPanel, Context context) {
        this.infoPanel = infoPanel;
        this.orderPanel = orderPanel;
        this.context = context;
    }
}
