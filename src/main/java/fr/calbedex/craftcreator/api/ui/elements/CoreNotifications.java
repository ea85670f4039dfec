/*
 * Keeps timestamped messages and draws them stacked and centred at the top of the screen, above
 * other content. No timer runs, so expired messages are removed only when render is called.
 */
package fr.calbedex.craftcreator.api.ui.elements;

import fr.calbedex.craftcreator.api.platform.RenderAdapter;
import fr.calbedex.craftcreator.api.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Short messages a screen shows at its top for a few seconds.
 */
public class CoreNotifications
{
    /**
     * Lifetime of each message in milliseconds, measured against the wall clock.
     */
    private static final long DURATION_MS = 3_000;

    /**
     * What a message tells, which sets its color.
     */
    public enum Kind
    {
        SUCCESS(0xFF7BE07B), ERROR(0xFFFF6B6B);

        private final int color;

        Kind(int color)
        {
            this.color = color;
        }
    }

    private record Notification(String message, Kind kind, long time)
    {
    }

    private final List<Notification> notifications = new ArrayList<>();

    public void add(String message, Kind kind)
    {
        notifications.add(new Notification(message, kind, System.currentTimeMillis()));
    }

    public void render(RenderContext ctx, RenderAdapter adapter)
    {
        // Messages older than 3000 ms are dropped here.
        notifications.removeIf(notification -> System.currentTimeMillis() - notification.time() > DURATION_MS);
        int y = 4;
        // Raised to layer 300 so the messages cover the screen's widgets; popLayer below restores
        // the previous layer.
        adapter.pushLayer(ctx, 300);
        for (Notification notification : notifications)
        {
            int width = adapter.getTextWidth(notification.message()) + 8;
            int x = (adapter.getScreenWidth() - width) / 2;
            adapter.drawRect(ctx, x, y, width, adapter.getFontHeight() + 6, 0xE0141414);
            adapter.drawText(ctx, notification.message(), x + 4, y + 3, notification.kind().color);
            // Each box is the font height plus 6 px tall, so this step leaves a 2 px gap between
            // messages.
            y += adapter.getFontHeight() + 8;
        }
        adapter.popLayer(ctx);
    }
}
