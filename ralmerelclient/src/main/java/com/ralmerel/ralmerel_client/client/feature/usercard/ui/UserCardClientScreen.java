/*
 * Draws a stat card for one target from a single UserCardOpenPayload and turns two clickable
 * regions into commands. The layout pass sizes and centers the panel. Each render pass repaints
 * the backdrop, panel, header, a six-card stat grid and a right-hand column, and records the two
 * button rectangles as it goes. The click handler reads those recorded rectangles, so a button
 * click can only register after at least one render. The layout pass lowers the menu-blur option
 * to zero and the removal override puts it back, with previousMenuBlur and forcedMenuBlurOff
 * shared between the two.
 */
package com.ralmerel.ralmerel_client.client.feature.usercard.ui;

import com.ralmerel.ralmerel_client.client.feature.usercard.net.UserCardOpenPayload;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_7172;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * Custom user card UI rendered entirely on the client.
 */
@Environment(EnvType.CLIENT)
public final class UserCardClientScreen extends class_437 {
    /**
     * Locale.US grouping, so 1234567 is always shown as "1,234,567" whatever the client's locale.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance(Locale.US);
    private static final int TITLE_COLOR = 0xFFEEDB7A;
    private static final int SUBTITLE_COLOR = 0xFFB8C2CC;
    private static final int TEXT_COLOR = 0xFFE8EDF3;
    private static final int MUTED_COLOR = 0xFF8A96A3;
    private static final int BUTTON_BACKGROUND = 0x95202020;
    private static final int BUTTON_BORDER = 0x80FFFFFF;
    private static final int BUTTON_HOVER_BACKGROUND = 0xB5303030;
    private static final int BUTTON_HOVER_BORDER = 0xD97DC8FF;
    private static final int BUTTON_TEXT = 0xFFEAEAEA;
    private static final int BUTTON_HOVER_TEXT = 0xFFFFFFFF;
    private static final int BUTTON_DISABLED_TEXT = 0xFF7E8894;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * Single data source for every text on the card; no helper reads stats from anywhere else.
     */
    private final UserCardOpenPayload payload;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * drawSidePanels fills these on every render and the click handler reads them back; before the
     * first render the -1 origin and zero size make isInside reject every click, because it
     * requires a positive width and height.
     */
    private int friendRequestButtonX = -1;
    private int friendRequestButtonY = -1;
    private int friendRequestButtonWidth;
    private int friendRequestButtonHeight;
    private int viewFriendListButtonX = -1;
    private int viewFriendListButtonY = -1;
    private int viewFriendListButtonWidth;
    private int viewFriendListButtonHeight;
    /** Vanilla menu-background blur, forced off while open and restored afterwards. */
    private Integer previousMenuBlur;
    /**
     * True only when this screen actually changed the blur option; it stays false when the stored
     * value was already zero, so the restore step then leaves the option alone.
     */
    private boolean forcedMenuBlurOff;

    public UserCardClientScreen(UserCardOpenPayload payload) {
        super(class_2561.method_43470("User Card"));
        this.payload = payload;
    }

    @Override
    protected void method_25426() {
        // Keep the vanilla menu-background blur off while the card is open.
        ralmerel_forceMenuBlurOff();

        // Keeps at least a 12-pixel margin on each side and caps the panel at 470 by 285; for a
        // 400-wide area the width becomes 376 and panelX becomes 12.
        panelWidth = Math.min(this.field_22789 - 24, 470);
        panelHeight = Math.min(this.field_22790 - 24, 285);
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25432() {
        // Without this the blur option would stay at zero after the card closes.
        ralmerel_restoreMenuBlur();
        super.method_25432();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Both null checks let the card still draw when either reference is absent.
        if (this.field_22787 != null && this.field_22787.field_1773 != null) {
            this.field_22787.field_1773.method_3207();
        }

        // Each helper paints over the one before, so the backdrop goes first and the superclass
        // render runs last to land on top.
        drawBackdrop(context);
        drawPanel(context);
        drawHeader(context);
        drawStatGrid(context);
        // Besides drawing, this call refreshes the button rectangles that the click handler tests.
        drawSidePanels(context, mouseX, mouseY);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled. A hit on either button is consumed even when the target name
        // is blank, so the superclass never sees it. The friend-request hit also requires
        // canSendFriendRequest, which matches the disabled look drawn for it.
        if (button == 0) {
            if (canSendFriendRequest() && isInside(
                    mouseX,
                    mouseY,
                    friendRequestButtonX,
                    friendRequestButtonY,
                    friendRequestButtonWidth,
                    friendRequestButtonHeight
            )) {
                String target = commandTargetName();
                if (target.isBlank()) {
                    return true;
                }
                runCommandAndClose("friend " + target);
                return true;
            }
            // Not gated by canViewFriendList; the blank-name check below covers the same case,
            // because canViewFriendList only tests for a non-blank target.
            if (isInside(mouseX, mouseY, viewFriendListButtonX, viewFriendListButtonY, viewFriendListButtonWidth, viewFriendListButtonHeight)) {
                String target = commandTargetName();
                if (target.isBlank()) {
                    return true;
                }
                runCommandAndClose("fl " + target);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A key matching the binding at field_1690.field_1822 closes the screen through
        // method_25419 and is consumed; other keys fall through to the superclass.
        if (this.field_22787 != null
                && this.field_22787.field_1690 != null
                && this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Turns the menu-background blur off for the lifetime of the card and remembers the
     * configured value so it can be restored when the screen is removed.
     */
    private void ralmerel_forceMenuBlurOff() {
        // The flag check keeps a second call from overwriting previousMenuBlur with the zero this
        // method wrote earlier.
        if (this.forcedMenuBlurOff || this.field_22787 == null || this.field_22787.field_1690 == null) {
            return;
        }
        class_7172<Integer> menuBlurOption = this.field_22787.field_1690.method_57702();
        Integer currentValue = menuBlurOption.method_41753();
        if (currentValue == null) {
            return;
        }
        this.previousMenuBlur = currentValue;
        // A stored value of zero is remembered but not marked as forced, so nothing is written
        // back later.
        if (currentValue > 0) {
            menuBlurOption.method_41748(0);
            this.forcedMenuBlurOff = true;
        }
    }

    private void ralmerel_restoreMenuBlur() {
        // All four conditions must hold; a restore clears the flag and the stored value, so a
        // repeat call does nothing.
        if (!this.forcedMenuBlurOff || this.field_22787 == null
                || this.field_22787.field_1690 == null || this.previousMenuBlur == null) {
            return;
        }
        this.field_22787.field_1690.method_57702().method_41748(this.previousMenuBlur);
        this.forcedMenuBlurOff = false;
        this.previousMenuBlur = null;
    }

    private void drawBackdrop(class_332 context) {
        // Dim everything behind the card.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
    }

    private void drawPanel(class_332 context) {
        // The fill comes first, then four one-pixel edges drawn over it.
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF0E1218);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0xFF5E6D7F);
        context.method_25294(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, 0xFF5E6D7F);
        context.method_25294(panelX, panelY, panelX + 1, panelY + panelHeight, 0xFF5E6D7F);
        context.method_25294(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF5E6D7F);
    }

    private void drawHeader(class_332 context) {
        // The head square is 24 pixels at panelX+12, panelY+12, framed by a one-pixel border drawn
        // just outside it; the text column starts 8 pixels to its right, at panelX+44.
        int headerY = panelY + 10;
        int headX = panelX + 12;
        int headY = headerY + 2;
        int headSize = 24;
        context.method_25294(headX - 1, headY - 1, headX + headSize + 1, headY + headSize + 1, 0xFF304053);
        context.method_25294(headX, headY, headX + headSize, headY + headSize, 0xFF0B1016);
        // resolveSkinTextures prefers live sources and uses the class_1068 fallback only when none
        // match.
        class_7532.method_52722(context, this.resolveSkinTextures(), headX, headY, headSize);

        int textX = headX + headSize + 8;
        context.method_51439(
                this.field_22793,
                class_2561.method_43470(payload.targetName()),
                textX,
                headerY + 1,
                TITLE_COLOR,
                true
        );

        // Sits 13 pixels below the title. With prefix "§6VIP", ping 45 and afk false it reads
        // "Prefix: VIP  |  Ping: 45ms  |  Status: Active".
        context.method_51439(
                this.field_22793,
                class_2561.method_43470(
                        "Prefix: " + prefixText()
                                + "  |  Ping: " + pingText()
                                + "  |  " + statusText()
                ),
                textX,
                headerY + 14,
                SUBTITLE_COLOR,
                true
        );
    }

    private void drawStatGrid(class_332 context) {
        int leftX = panelX + 12;
        // The grid takes the left 62% of the panel, truncated. For panelWidth 470 the right edge
        // is panelX+291, gridWidth is 279 and each column is (279-8)/2 = 135 wide. Three 50-pixel
        // rows with 8-pixel gaps start at panelY+44, +102 and +160.
        int rightEdge = panelX + (int) (panelWidth * 0.62);
        int gridWidth = rightEdge - leftX;
        int colGap = 8;
        int colWidth = (gridWidth - colGap) / 2;
        int rowHeight = 50;
        int rowGap = 8;
        int firstRowY = panelY + 44;

        // Each value helper returns "N/A" for an unavailable stat, but rankText ignores
        // availability and shows "Rank: N/A" only for a non-positive position or total.
        drawCard(context, leftX, firstRowY, colWidth, rowHeight, "Milestones", milestonesValue(),
                rankText(payload.milestonesRankPosition(), payload.milestonesRankTotal()), payload.milestonesSource(), 0xFFBA83FF);
        drawCard(context, leftX + colWidth + colGap, firstRowY, colWidth, rowHeight, "Jobs", jobsValue(),
                rankText(payload.jobsRankPosition(), payload.jobsRankTotal()), payload.jobsSource(), 0xFF80C8FF);
        drawCard(context, leftX, firstRowY + rowHeight + rowGap, colWidth, rowHeight, "Pokedex", dexValue(),
                rankText(payload.dexRankPosition(), payload.dexRankTotal()), payload.dexSource(), 0xFFFFD27A);
        drawCard(context, leftX + colWidth + colGap, firstRowY + rowHeight + rowGap, colWidth, rowHeight, "Balance", balanceValue(),
                rankText(payload.balanceRankPosition(), payload.balanceRankTotal()), payload.balanceSource(), 0xFF7DFFB6);
        drawCard(context, leftX, firstRowY + (rowHeight + rowGap) * 2, colWidth, rowHeight, "Playtime", playtimeValue(),
                rankText(payload.playtimeRankPosition(), payload.playtimeRankTotal()), payload.playtimeSource(), 0xFF82ABFF);
        drawCard(context, leftX + colWidth + colGap, firstRowY + (rowHeight + rowGap) * 2, colWidth, rowHeight, "Votes", votesValue(),
                rankText(payload.votesRankPosition(), payload.votesRankTotal()), payload.votesSource(), 0xFFFFB38C);
    }

    private void drawSidePanels(class_332 context, int mouseX, int mouseY) {
        // The column starts at 64% of the width, leaving a gap after the grid; for panelWidth 470
        // that is panelX+300, with width 470-12-300 = 158.
        int rightX = panelX + (int) (panelWidth * 0.64);
        int rightWidth = (panelX + panelWidth - 12) - rightX;
        int y = panelY + 44;

        drawInfoBox(context, rightX, y, rightWidth, 50, "Social", List.of(
                "Friends: " + formatNumber(payload.friendCount()),
                "Online Friends: " + formatNumber(payload.onlineFriendCount()),
                "Times Joined: " + formatNumber(payload.timesJoined())
        ));
        // The Social box is 50 tall plus a 6-pixel gap, each button 20 plus 4 or 6, and the Power
        // box 58 plus 6; starting at panelY+44, the leaders box begins at panelY+214.
        y += 56;
        // Both flags are computed once per frame; the friend-request flag uses the same check the
        // click handler applies.
        boolean canSendFriendRequest = canSendFriendRequest();
        boolean canViewFriendList = canViewFriendList();
        drawActionButton(context, rightX, y, rightWidth, BUTTON_HEIGHT, "Send Friend Request", mouseX, mouseY, canSendFriendRequest);
        // Recorded right after drawing, so the next click tests exactly the rectangle last shown.
        friendRequestButtonX = rightX;
        friendRequestButtonY = y;
        friendRequestButtonWidth = rightWidth;
        friendRequestButtonHeight = BUTTON_HEIGHT;
        y += BUTTON_HEIGHT + 4;
        drawActionButton(context, rightX, y, rightWidth, BUTTON_HEIGHT, "View Friend List", mouseX, mouseY, canViewFriendList);
        viewFriendListButtonX = rightX;
        viewFriendListButtonY = y;
        viewFriendListButtonWidth = rightWidth;
        viewFriendListButtonHeight = BUTTON_HEIGHT;
        y += BUTTON_HEIGHT + 6;
        drawInfoBox(context, rightX, y, rightWidth, 58, "Power", List.of(
                "Score: " + formatNumber(payload.powerScore()),
                rankText(payload.powerRankPosition(), payload.powerRankTotal()),
                "From milestones, dex, jobs,",
                "balance, playtime, votes."
        ));
        y += 64;
        // The leaders box fills the space down to 8 pixels above the panel bottom and is skipped
        // below 28 pixels; with panelHeight 285 it gets 285-8-214 = 63.
        int topHeight = (panelY + panelHeight - 8) - y;
        if (topHeight >= 28) {
            drawTopPower(context, rightX, y, rightWidth, topHeight);
        }
    }

    private void drawCard(class_332 context, int x, int y, int width, int height, String title, String value, String rank, String source, int accentColor) {
        context.method_25294(x, y, x + width, y + height, 0xFF141A22);
        // The top edge takes the caller's accent color; the other three edges share one border
        // color.
        context.method_25294(x, y, x + width, y + 1, accentColor);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF304053);
        context.method_25294(x, y, x + 1, y + height, 0xFF304053);
        context.method_25294(x + width - 1, y, x + width, y + height, 0xFF304053);

        context.method_51439(this.field_22793, class_2561.method_43470(title), x + 6, y + 5, 0xFFC6D0DB, true);
        context.method_51439(this.field_22793, class_2561.method_43470(value), x + 6, y + 18, TEXT_COLOR, true);
        context.method_51439(this.field_22793, class_2561.method_43470(rank), x + 6, y + 33, SUBTITLE_COLOR, true);
    }

    private void drawInfoBox(class_332 context, int x, int y, int width, int height, String title, List<String> lines) {
        context.method_25294(x, y, x + width, y + height, 0xFF141A22);
        context.method_25294(x, y, x + width, y + 1, 0xFF4E6075);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF304053);
        context.method_25294(x, y, x + 1, y + height, 0xFF304053);
        context.method_25294(x + width - 1, y, x + width, y + height, 0xFF304053);
        context.method_51439(this.field_22793, class_2561.method_43470(title), x + 6, y + 5, 0xFFC6D0DB, true);
        // Lines start 17 pixels down and advance 11 each with no clipping, so each box's height
        // must fit its line count; the 58-pixel Power box ends its fourth line at y+50.
        int textY = y + 17;
        for (String line : lines) {
            context.method_51439(this.field_22793, class_2561.method_43470(line), x + 6, textY, TEXT_COLOR, true);
            textY += 11;
        }
    }

    private void drawActionButton(class_332 context, int x, int y, int width, int height, String label, int mouseX, int mouseY, boolean enabled) {
        // A disabled button never shows hover colors; only its text color changes, while the
        // background and border keep their normal colors.
        boolean hovered = enabled && isInside(mouseX, mouseY, x, y, width, height);
        int backgroundColor = hovered ? BUTTON_HOVER_BACKGROUND : BUTTON_BACKGROUND;
        int borderColor = hovered ? BUTTON_HOVER_BORDER : BUTTON_BORDER;
        int textColor = enabled ? (hovered ? BUTTON_HOVER_TEXT : BUTTON_TEXT) : BUTTON_DISABLED_TEXT;

        context.method_25294(x, y, x + width, y + height, backgroundColor);
        context.method_25294(x, y, x + width, y + 1, borderColor);
        context.method_25294(x, y + height - 1, x + width, y + height, borderColor);
        context.method_25294(x, y, x + 1, y + height, borderColor);
        context.method_25294(x + width - 1, y, x + width, y + height, borderColor);
        // Two inner one-pixel lines sit just inside the top and bottom edges, each with its own
        // hovered color.
        context.method_25294(x + 1, y + 1, x + width - 1, y + 2, hovered ? 0x85FFFFFF : 0x45FFFFFF);
        context.method_25294(x + 1, y + height - 2, x + width - 1, y + height - 1, hovered ? 0xA0000000 : 0x70000000);

        // The label is centered: with width 158 and a 100-pixel label, textX is x+29; textY is
        // y+(20-8)/2 = y+6.
        int textWidth = this.field_22793.method_1727(label);
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - 8) / 2;
        context.method_25303(this.field_22793, label, textX, textY, textColor);
    }

    private void drawTopPower(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0xFF141A22);
        context.method_25294(x, y, x + width, y + 1, 0xFF8061B1);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF304053);
        context.method_25294(x, y, x + 1, y + height, 0xFF304053);
        context.method_25294(x + width - 1, y, x + width, y + height, 0xFF304053);

        context.method_51439(this.field_22793, class_2561.method_43470("Power Leaders"), x + 6, y + 5, 0xFFD8B8FF, true);
        // Placed at a fixed 62 pixels left of the box's right edge rather than by measured text
        // width.
        context.method_51439(this.field_22793, class_2561.method_43470("Online: " + formatNumber(payload.onlineTracked())), x + width - 62, y + 5, MUTED_COLOR, true);

        int lineY = y + 18;
        int index = 1;
        // Entries are numbered from #1 in payload order; highlight changes only the color.
        for (UserCardOpenPayload.TopPowerEntry entry : payload.topPowerEntries()) {
            int color = entry.highlight() ? 0xFFFFD57D : TEXT_COLOR;
            String line = "#" + index + " " + trim(entry.playerName(), 12) + " - " + formatNumber(entry.score());
            context.method_51439(this.field_22793, class_2561.method_43470(line), x + 6, lineY, color, true);
            lineY += 11;
            // Stops once the next line would start below y+height-12. With height 63, rows go at
            // y+18, 29, 40 and 51 and the loop then ends, so four entries show.
            if (lineY > (y + height - 12)) {
                break;
            }
            index++;
        }
    }

    // --- Stat text helpers ---

    private String milestonesValue() {
        if (!payload.milestonesAvailable()) {
            return "N/A";
        }
        // The completed/total form needs a positive total and a non-negative completed count: 3,
        // 10 and 30.0 give "3/10 (30.0%)". The percent is taken from the payload and not
        // recomputed, only clamped by formatPercent.
        if (payload.milestonesTotal() > 0 && payload.milestonesCompleted() >= 0) {
            return payload.milestonesCompleted() + "/" + payload.milestonesTotal() + " (" + formatPercent(payload.milestonesPercent()) + ")";
        }
        return formatPercent(payload.milestonesPercent());
    }

    private String jobsValue() {
        if (!payload.jobsAvailable()) {
            return "N/A";
        }
        // A null or blank active job shows "None"; total levels 42 with job "Fisherman" gives "Lv
        // 42 | Fisherman".
        String active = payload.jobsActive() == null || payload.jobsActive().isBlank() ? "None" : trim(payload.jobsActive(), 12);
        return "Lv " + formatNumber(payload.jobsTotalLevels()) + " | " + active;
    }

    private String dexValue() {
        if (!payload.dexAvailable()) {
            return "N/A";
        }
        // Both counts go through formatNumber, so negative values show as 0.
        return formatNumber(payload.dexCaught()) + "/" + formatNumber(payload.dexTotal()) + " (" + formatPercent(payload.dexPercent()) + ")";
    }

    private String balanceValue() {
        if (!payload.balanceAvailable()) {
            return "N/A";
        }
        return "$" + formatNumber(payload.balancePokeDollars()) + "  \u20bf" + formatNumber(payload.balanceBitecoins());
    }

    private String playtimeValue() {
        if (!payload.playtimeAvailable()) {
            return "N/A";
        }
        // For example, 3725 seconds gives "1h 2m".
        return formatDuration(payload.playtimeSeconds());
    }

    private String votesValue() {
        if (!payload.votesAvailable()) {
            return "N/A";
        }
        return formatNumber(payload.votesValue());
    }

    private String statusText() {
        if (payload.afk()) {
            return "Status: AFK";
        }
        return "Status: Active";
    }

    private String pingText() {
        // Any negative ping counts as unknown; zero still shows "0ms".
        if (payload.pingMs() < 0) {
            return "N/A";
        }
        return payload.pingMs() + "ms";
    }

    private String rankText(int position, int total) {
        // A position or total of zero or less counts as unranked; (3, 120) gives "Rank: #3/120".
        if (position <= 0 || total <= 0) {
            return "Rank: N/A";
        }
        return "Rank: #" + position + "/" + total;
    }

    private String prefixText() {
        String prefix = payload.luckPermsPrefix();
        if (prefix == null || prefix.isBlank()) {
            return "None";
        }
        return stripFormattingCodes(prefix);
    }

    private void runCommandAndClose(String command) {
        // Every path ends by closing the screen, even when nothing is sent.
        if (this.field_22787 == null || this.field_22787.method_1562() == null) {
            method_25419();
            return;
        }

        // Surrounding whitespace and one leading slash are removed, so "/friend Bob" becomes
        // "friend Bob"; input that is only "/" or blank closes without sending.
        String clean = command == null ? "" : command.trim();
        if (clean.startsWith("/")) {
            clean = clean.substring(1).trim();
        }
        if (clean.isEmpty()) {
            method_25419();
            return;
        }

        // method_45730 receives the command text without its slash.
        this.field_22787.method_1562().method_45730(clean);
        method_25419();
    }

    private String commandTargetName() {
        // Trace: "§6Steve_01 [VIP]" becomes "Steve_01 [VIP]", then token "Steve_01", which passes
        // the filter unchanged. Only letters, digits and underscore are kept.
        String raw = stripFormattingCodes(payload.targetName());
        if (raw == null) {
            return "";
        }
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) {
            return "";
        }

        int firstSpace = trimmed.indexOf(' ');
        // After trimming the text cannot start with a space, so firstSpace > 0 just means a space
        // was found.
        String token = firstSpace > 0 ? trimmed.substring(0, firstSpace) : trimmed;
        StringBuilder safe = new StringBuilder(token.length());
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                safe.append(c);
            }
        }
        if (safe.isEmpty()) {
            return token;
        }
        // The 16-character cap is applied after filtering.
        if (safe.length() > 16) {
            safe.setLength(16);
        }
        return safe.toString();
    }

    private boolean canSendFriendRequest() {
        if (!hasCommandTargetName()) {
            return false;
        }
        // The request is blocked only when field_1724 exists and its method_5667 equals
        // payload.targetId(); with either reference null it is allowed.
        return this.field_22787 == null
                || this.field_22787.field_1724 == null
                || !this.field_22787.field_1724.method_5667().equals(payload.targetId());
    }

    private boolean canViewFriendList() {
        return hasCommandTargetName();
    }

    private boolean hasCommandTargetName() {
        return !commandTargetName().isBlank();
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // All four edges are inclusive, so a point at exactly x+width still counts; a non-positive
        // size never matches.
        return width > 0
                && height > 0
                && mouseX >= x
                && mouseX <= (x + width)
                && mouseY >= y
                && mouseY <= (y + height);
    }

    private class_8685 resolveSkinTextures() {
        if (this.field_22787 == null) {
            // Lookup order: with no field_22787, the class_1068.method_4648 fallback by id.
            // Otherwise field_1724 when its id matches, then the method_2871 entry, then the same
            // fallback.
            return class_1068.method_4648(payload.targetId());
        }

        if (this.field_22787.field_1724 != null && this.field_22787.field_1724.method_5667().equals(payload.targetId())) {
            return this.field_22787.field_1724.method_52814();
        }

        if (this.field_22787.method_1562() != null) {
            class_640 listEntry = this.field_22787.method_1562().method_2871(payload.targetId());
            if (listEntry != null) {
                return listEntry.method_52810();
            }
        }

        return class_1068.method_4648(payload.targetId());
    }

    private static String formatNumber(long value) {
        // Negatives are clamped, so -5 shows as "0".
        return NUMBER_FORMAT.format(Math.max(0L, value));
    }

    private static String formatPercent(double value) {
        // Clamped to 0 through 100 with one decimal: 123.4 gives "100.0%" and 33.33 gives "33.3%".
        return String.format(Locale.US, "%.1f%%", Math.max(0.0D, Math.min(100.0D, value)));
    }

    private static String formatDuration(long seconds) {
        // Negatives become zero. Day-level output drops seconds, so 90061 gives "1d 1h 1m". Under
        // an hour shows minutes and seconds: 125 gives "2m 5s" and 0 gives "0m 0s".
        long safe = Math.max(0L, seconds);
        long days = safe / 86_400L;
        long hours = (safe % 86_400L) / 3_600L;
        long minutes = (safe % 3_600L) / 60L;
        if (days > 0L) {
            return days + "d " + hours + "h " + minutes + "m";
        }
        if (hours > 0L) {
            return hours + "h " + minutes + "m";
        }
        long secs = safe % 60L;
        return minutes + "m " + secs + "s";
    }

    private static String trim(String value, int max) {
        if (value == null) {
            return "";
        }
        if (value.length() <= max) {
            return value;
        }
        // The result is max-1 characters plus "...", so it is longer than max: "abcdefghijklmnop"
        // with max 12 gives "abcdefghijk...".
        return value.substring(0, Math.max(0, max - 1)) + "...";
    }

    private static String stripFormattingCodes(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        StringBuilder cleaned = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char current = value.charAt(i);
            // A § with a following character drops both, so "§aBob" gives "Bob". A "§x" with at
            // least 12 more characters after it drops 14 characters in all; a shorter "§x" drops
            // just two. A lone trailing § is kept.
            if (current == '\u00A7' && i + 1 < value.length()) {
                char next = Character.toLowerCase(value.charAt(i + 1));
                if (next == 'x' && i + 13 < value.length()) {
                    i += 13;
                } else {
                    i++;
                }
                continue;
            }
            cleaned.append(current);
        }
        return cleaned.toString();
    }
}
