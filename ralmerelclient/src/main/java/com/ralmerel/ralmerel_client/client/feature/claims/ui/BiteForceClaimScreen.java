/*
 * Shows a claims panel with a 9-by-9 chunk map centred on the player's chunk, a column of action
 * buttons, block totals and a short list of nearby claims. All of these come from the latest
 * snapshot payload. Buttons and left-clicks on the map become request actions sent through
 * BiteForceClaimClientNetworking. Right-clicks on an owned claim open a confirmation dialog and
 * send an unclaim by claim id. Replies arrive through acceptSnapshot or rejectProtocol, which
 * replace the snapshot and status and re-evaluate which buttons are active. The panel, map and
 * sidebar recompute their geometry from the current width and height on every draw and hit test.
 * The snapshot can be null, so every path that reads it checks first.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.ui;

import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientState;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimRequestPayload;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimSnapshotPayload;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class BiteForceClaimScreen extends class_437 {
    /**
     * Integer format with US grouping, so 12345 renders as "12,345"; used only by format, which
     * also floors negatives.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance(Locale.US);
    /**
     * Colours are packed with alpha in the top byte, as drawClaimRect's mask shows; the background
     * is nearly opaque and GRID_COLOR is translucent.
     */
    private static final int PANEL_BACKGROUND = 0xF00D1218;
    private static final int PANEL_BORDER = 0xFF4D6074;
    private static final int TITLE_COLOR = 0xFFFFD37A;
    private static final int TEXT_COLOR = 0xFFE8EDF3;
    private static final int MUTED_COLOR = 0xFF98A6B4;
    private static final int GRID_COLOR = 0x553D5268;
    private static final int PLAYER_COLOR = 0xFFFFFFFF;
    private static final int BUTTON_WIDTH = 116;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Odd on purpose so the player's chunk sits in the centre cell, with four chunks on each side.
     */
    private static final int CHUNKS_ACROSS = 9;
    /**
     * 144 blocks across the map; dividing mapSize by this gives the block-to-pixel scale for
     * claims and the player marker.
     */
    private static final int VIEW_BLOCKS = CHUNKS_ACROSS * 16;

    /**
     * Screen reopened by method_25419 instead of simply closing.
     */
    private final class_437 parent;
    /**
     * Null when no state is cached yet or after a protocol mismatch; map, sidebar, clicks and
     * button states all test for it.
     */
    private BiteForceClaimSnapshotPayload snapshot;
    /**
     * These stay null until method_25426 builds them, which is why updateButtonStates guards each
     * one.
     */
    private class_4185 claimButton;
    private class_4185 northButton;
    private class_4185 eastButton;
    private class_4185 southButton;
    private class_4185 westButton;
    /**
     * Shown under the title, cut to 62 characters; later replaced by server status text or local
     * hints.
     */
    private String clientStatus = "Loading claims...";

    public BiteForceClaimScreen(class_437 parent) {
        super(class_2561.method_43470("Claims"));
        this.parent = parent;
        this.snapshot = BiteForceClaimClientState.latest();
    }

    @Override
    protected void method_25426() {
        // Re-reads the cached snapshot every time this runs, so rebuilding the widgets picks up
        // the newest state rather than the one from construction.
        snapshot = BiteForceClaimClientState.latest();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int panelX = (field_22789 - panelWidth) / 2;
        int panelY = (field_22790 - panelHeight) / 2;
        // Right-hand column, 20 px in from the panel edge; drawSidebar uses the same formula for
        // sideX, so both must change together.
        int actionX = panelX + panelWidth - BUTTON_WIDTH - 20;
        int actionY = panelY + 44;

        claimButton = method_37063(class_4185.method_46430(class_2561.method_43470("Claim Chunk"), button -> send(BiteForceClaimRequestPayload.Action.CLAIM_CHUNK))
                .method_46434(actionX, actionY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        northButton = method_37063(class_4185.method_46430(class_2561.method_43470("Expand N"), button -> send(BiteForceClaimRequestPayload.Action.EXPAND_NORTH))
                .method_46434(actionX, actionY + 28, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        // West and East split one button width: (116 - 4) / 2 = 56 px each with a 4 px gap, so
        // East starts at actionX + 60 and ends flush at actionX + 116.
        westButton = method_37063(class_4185.method_46430(class_2561.method_43470("Expand W"), button -> send(BiteForceClaimRequestPayload.Action.EXPAND_WEST))
                .method_46434(actionX, actionY + 52, (BUTTON_WIDTH - 4) / 2, BUTTON_HEIGHT)
                .method_46431());
        eastButton = method_37063(class_4185.method_46430(class_2561.method_43470("Expand E"), button -> send(BiteForceClaimRequestPayload.Action.EXPAND_EAST))
                .method_46434(actionX + (BUTTON_WIDTH - 4) / 2 + 4, actionY + 52, (BUTTON_WIDTH - 4) / 2, BUTTON_HEIGHT)
                .method_46431());
        southButton = method_37063(class_4185.method_46430(class_2561.method_43470("Expand S"), button -> send(BiteForceClaimRequestPayload.Action.EXPAND_SOUTH))
                .method_46434(actionX, actionY + 76, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());

        // Refresh and Done hang from the panel bottom, 50 and 26 px up, so they move with panel
        // height rather than with the buttons above.
        method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"), button -> send(BiteForceClaimRequestPayload.Action.REFRESH))
                .method_46434(actionX, panelY + panelHeight - 50, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(actionX, panelY + panelHeight - 26, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());

        // Button states are set from the cached snapshot first; sending OPEN afterwards lets a
        // send failure overwrite the "Loading claims..." status.
        updateButtonStates();
        send(BiteForceClaimRequestPayload.Action.OPEN);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Returns to the parent instead of dismissing everything.
     */
    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A key matching the binding at field_1690.field_1822 clears the screen entirely by
        // passing null, skipping the parent; other keys go to the default handling.
        if (field_22787 != null
                && field_22787.field_1690 != null
                && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Replaces the snapshot wholesale and adopts the server's status text, then re-enables or
     * disables buttons to match.
     */
    public void acceptSnapshot(BiteForceClaimSnapshotPayload payload) {
        snapshot = payload;
        clientStatus = payload.status();
        updateButtonStates();
    }

    public void rejectProtocol(int serverProtocol) {
        // Clearing the snapshot puts the map and sidebar into their waiting state and disables
        // every action button, since both enable rules need a snapshot.
        snapshot = null;
        clientStatus = "Claim UI version mismatch (server " + serverProtocol + ", client " + BiteForceClaimSnapshotPayload.PROTOCOL_VERSION + ").";
        updateButtonStates();
    }

    private void send(BiteForceClaimRequestPayload.Action action) {
        // A false return means the request could not be sent; the status explains it and the
        // buttons are re-checked against the connection state.
        if (!BiteForceClaimClientNetworking.send(action)) {
            clientStatus = "Flan claim controls are not available on this server.";
            updateButtonStates();
            return;
        }
        // OPEN and REFRESH keep the current status because the reply snapshot will set it; other
        // actions show a pending message until then.
        if (action != BiteForceClaimRequestPayload.Action.OPEN
                && action != BiteForceClaimRequestPayload.Action.REFRESH) {
            clientStatus = "Updating claim...";
        }
    }

    private void updateButtonStates() {
        boolean connected = BiteForceClaimClientNetworking.canUse();
        // Claiming needs an open connection, permission and the player standing outside any claim;
        // expanding needs the same permission and an editable current claim. A player inside a
        // claim they cannot edit gets neither.
        boolean canClaim = connected && snapshot != null && snapshot.canClaim() && !snapshot.insideClaim();
        boolean canExpand = connected && snapshot != null && snapshot.canClaim() && snapshot.editableCurrentClaim();
        if (claimButton != null) claimButton.field_22763 = canClaim;
        if (northButton != null) northButton.field_22763 = canExpand;
        if (eastButton != null) eastButton.field_22763 = canExpand;
        if (southButton != null) southButton.field_22763 = canExpand;
        if (westButton != null) westButton.field_22763 = canExpand;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawBackdrop(context);
        drawPanel(context);
        drawMap(context, mouseX, mouseY);
        drawSidebar(context);
        // The widgets are drawn after the map and sidebar so buttons sit on top, and the tooltip
        // comes last so it covers the buttons.
        super.method_25394(context, mouseX, mouseY, delta);
        drawMapTooltip(context, mouseX, mouseY);
    }

    private void drawBackdrop(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x99000000);
    }

    private void drawPanel(class_332 context) {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int panelX = (field_22789 - panelWidth) / 2;
        int panelY = (field_22790 - panelHeight) / 2;
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BACKGROUND);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, PANEL_BORDER);
        context.method_25303(field_22793, "Claims", panelX + 12, panelY + 10, TITLE_COLOR);
        // Cut to 62 characters so long server messages stay on one line inside the 500 px panel.
        context.method_25303(field_22793, trim(clientStatus, 62), panelX + 12, panelY + 24, MUTED_COLOR);
    }

    private void drawMap(class_332 context, int mouseX, int mouseY) {
        int mapX = mapX();
        int mapY = mapY();
        int mapSize = mapSize();
        context.method_25294(mapX, mapY, mapX + mapSize, mapY + mapSize, 0xFF111A22);
        context.method_49601(mapX, mapY, mapSize, mapSize, 0xFF30475D);

        // Cell width is fractional; with mapSize 244 it is about 27.11 px, and each grid line is
        // rounded on its own so errors do not build up.
        float cell = mapSize / (float) CHUNKS_ACROSS;
        for (int i = 1; i < CHUNKS_ACROSS; i++) {
            int line = Math.round(mapX + i * cell);
            context.method_25294(line, mapY + 1, line + 1, mapY + mapSize - 1, GRID_COLOR);
            line = Math.round(mapY + i * cell);
            context.method_25294(mapX + 1, line, mapX + mapSize - 1, line + 1, GRID_COLOR);
        }

        if (snapshot != null) {
            // Shifting by 4 multiplies by 16, turning a chunk into its first block: chunk 10 gives
            // first visible chunk 6 and block 96.
            int minWorldX = firstVisibleChunkX() << 4;
            int minWorldZ = firstVisibleChunkZ() << 4;
            for (BiteForceClaimSnapshotPayload.ClaimEntry claim : snapshot.claims()) {
                drawClaimRect(context, claim, mapX, mapY, mapSize, minWorldX, minWorldZ);
            }
            // The player's chunk is outlined after the claims so the outline stays visible over
            // claim fills.
            drawChunkOutline(context, snapshot.chunkX(), snapshot.chunkZ(), TITLE_COLOR);
            if (isInside(mouseX, mouseY, mapX, mapY, mapSize, mapSize)) {
                int hoveredChunkX = chunkAtMapX(mouseX);
                int hoveredChunkZ = chunkAtMapZ(mouseY);
                BiteForceClaimSnapshotPayload.ClaimEntry hoveredClaim = claimAtChunk(hoveredChunkX, hoveredChunkZ);
                // Three cases: a claim the player owns, a chunk where a left-click would do
                // nothing, and a chunk where a left-click would claim or expand.
                int hoverColor = hoveredClaim != null && hoveredClaim.owner()
                        ? 0xFFFF8A65
                        : actionForChunk(hoveredChunkX, hoveredChunkZ) == null ? 0xFFB8C5D1 : 0xFF69E39A;
                drawChunkOutline(context, hoveredChunkX, hoveredChunkZ, hoverColor);
            }

            float scale = mapSize / (float) VIEW_BLOCKS;
            // Adding 0.5 centres the marker in the block: playerX 165 with minWorldX 96 and scale
            // 244/144 gives (69.5 * 1.694) ≈ 118 px from mapX.
            int playerX = mapX + Math.round((snapshot.playerX() + 0.5F - minWorldX) * scale);
            int playerY = mapY + Math.round((snapshot.playerZ() + 0.5F - minWorldZ) * scale);
            context.method_25294(playerX - 2, playerY - 6, playerX + 2, playerY + 7, PLAYER_COLOR);
            context.method_25294(playerX - 6, playerY - 2, playerX + 7, playerY + 2, PLAYER_COLOR);
            context.method_25303(field_22793, "You", playerX + 7, playerY - 4, TEXT_COLOR);
        }

        // Legend entries use kinds 0 to 3 in order; any other kind also renders in the "Other"
        // colour.
        int legendY = mapY + mapSize + 8;
        drawLegend(context, mapX, legendY, claimColor(0), "Own");
        drawLegend(context, mapX + 62, legendY, claimColor(1), "Trusted");
        drawLegend(context, mapX + 144, legendY, claimColor(2), "Other");
        drawLegend(context, mapX + 216, legendY, claimColor(3), "Admin");
    }

    private void drawClaimRect(
            class_332 context,
            BiteForceClaimSnapshotPayload.ClaimEntry claim,
            int mapX,
            int mapY,
            int mapSize,
            int minWorldX,
            int minWorldZ
    ) {
        float scale = mapSize / (float) VIEW_BLOCKS;
        int x1 = mapX + Math.round((claim.minX() - minWorldX) * scale);
        int z1 = mapY + Math.round((claim.minZ() - minWorldZ) * scale);
        // Claim max corners are inclusive block coordinates, so +1 reaches the far edge of the
        // last block.
        int x2 = mapX + Math.round((claim.maxX() + 1 - minWorldX) * scale);
        int z2 = mapY + Math.round((claim.maxZ() + 1 - minWorldZ) * scale);
        // Clamping keeps fills inside the 1 px border; a claim wholly off one side collapses to
        // zero width and is skipped below.
        x1 = clamp(x1, mapX + 1, mapX + mapSize - 1);
        z1 = clamp(z1, mapY + 1, mapY + mapSize - 1);
        x2 = clamp(x2, mapX + 1, mapX + mapSize - 1);
        z2 = clamp(z2, mapY + 1, mapY + mapSize - 1);
        if (x2 <= x1 || z2 <= z1) return;

        int color = claimColor(claim.kind());
        // Fill reuses the kind colour with its alpha replaced by 0x66; the border keeps full
        // alpha.
        context.method_25294(x1, z1, x2, z2, (color & 0x00FFFFFF) | 0x66000000);
        context.method_49601(x1, z1, x2 - x1, z2 - z1, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first so pressing a button over the map never also acts on a
        // chunk.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (snapshot == null || !isInside(mouseX, mouseY, mapX(), mapY(), mapSize(), mapSize())) {
            return false;
        }
        int chunkX = chunkAtMapX(mouseX);
        int chunkZ = chunkAtMapZ(mouseY);
        // A right-click inside the map is always consumed, even on an unclaimed chunk or one the
        // player does not own.
        if (button == 1) {
            BiteForceClaimSnapshotPayload.ClaimEntry claim = claimAtChunk(chunkX, chunkZ);
            if (claim == null) {
                clientStatus = "That chunk is not claimed.";
            } else if (!claim.owner()) {
                clientStatus = "Only the claim owner can unclaim it.";
            } else {
                confirmUnclaim(claim);
            }
            return true;
        }
        if (button != 0) {
            return false;
        }
        BiteForceClaimRequestPayload.Action action = actionForChunk(chunkX, chunkZ);
        // With no valid action, a left-click is still consumed and a hint explains why nothing
        // happened.
        if (action == null) {
            clientStatus = mapClickHint(chunkX, chunkZ);
            return true;
        }
        send(action);
        return true;
    }

    private void confirmUnclaim(BiteForceClaimSnapshotPayload.ClaimEntry claim) {
        if (field_22787 == null) return;
        class_2561 title = class_2561.method_43470("Unclaim " + trim(claim.name(), 28) + "?");
        class_2561 message = class_2561.method_43470("This permanently removes the whole claim and returns its claim blocks.");
        // The dialog callback first brings this screen back, then sets a status and, only if
        // confirmed, sends the unclaim by claim id.
        field_22787.method_1507(new class_410(confirmed -> {
            if (field_22787 == null) return;
            field_22787.method_1507(this);
            if (!confirmed) {
                clientStatus = "Unclaim cancelled.";
                return;
            }
            if (BiteForceClaimClientNetworking.sendUnclaim(claim.claimId())) {
                clientStatus = "Unclaiming...";
            } else {
                clientStatus = "Flan claim controls are not available on this server.";
            }
        }, title, message, class_2561.method_43470("Unclaim"), class_2561.method_43470("Cancel")));
    }

    private BiteForceClaimRequestPayload.Action actionForChunk(int chunkX, int chunkZ) {
        // Outside a claim, only the player's own chunk is claimable; inside an editable claim,
        // only chunks touching one of its four sides can expand it.
        if (snapshot == null || !snapshot.canClaim()) return null;
        if (!snapshot.insideClaim()) {
            return chunkX == snapshot.chunkX() && chunkZ == snapshot.chunkZ()
                    ? BiteForceClaimRequestPayload.Action.CLAIM_CHUNK
                    : null;
        }
        if (!snapshot.editableCurrentClaim()) return null;
        BiteForceClaimSnapshotPayload.ClaimEntry current = currentEditableClaim();
        if (current == null) return null;
        // Arithmetic shift floors, so block -1 lands in chunk -1. A claim over blocks 0..31 x and
        // 0..15 z spans chunks 0..1 by 0. Then (2,0) gives EAST, (0,-1) gives NORTH, and the
        // diagonal (2,-1) gives null.
        int minChunkX = current.minX() >> 4;
        int maxChunkX = current.maxX() >> 4;
        int minChunkZ = current.minZ() >> 4;
        int maxChunkZ = current.maxZ() >> 4;
        if (chunkZ == minChunkZ - 1 && chunkX >= minChunkX && chunkX <= maxChunkX) {
            return BiteForceClaimRequestPayload.Action.EXPAND_NORTH;
        }
        if (chunkX == maxChunkX + 1 && chunkZ >= minChunkZ && chunkZ <= maxChunkZ) {
            return BiteForceClaimRequestPayload.Action.EXPAND_EAST;
        }
        if (chunkZ == maxChunkZ + 1 && chunkX >= minChunkX && chunkX <= maxChunkX) {
            return BiteForceClaimRequestPayload.Action.EXPAND_SOUTH;
        }
        if (chunkX == minChunkX - 1 && chunkZ >= minChunkZ && chunkZ <= maxChunkZ) {
            return BiteForceClaimRequestPayload.Action.EXPAND_WEST;
        }
        return null;
    }

    private String mapClickHint(int chunkX, int chunkZ) {
        // Only reached with a non-null snapshot, from the click path; it checks the same
        // conditions in the same order as actionForChunk to explain a null result.
        if (!snapshot.canClaim()) return "You cannot claim land here.";
        if (!snapshot.insideClaim()) return "Click your highlighted current chunk to claim it.";
        if (!snapshot.editableCurrentClaim()) return "You cannot edit the claim you are standing in.";
        BiteForceClaimSnapshotPayload.ClaimEntry current = currentEditableClaim();
        if (current != null && chunkIntersectsClaim(chunkX, chunkZ, current)) {
            return "That chunk is already inside this claim.";
        }
        return "Click a chunk directly beside your claim to expand it.";
    }

    private BiteForceClaimSnapshotPayload.ClaimEntry currentEditableClaim() {
        if (snapshot == null) return null;
        // Block bounds are inclusive; if several editable claims contain the player, list order
        // decides which one is used.
        return snapshot.claims().stream()
                .filter(BiteForceClaimSnapshotPayload.ClaimEntry::editable)
                .filter(claim -> snapshot.playerX() >= claim.minX() && snapshot.playerX() <= claim.maxX()
                        && snapshot.playerZ() >= claim.minZ() && snapshot.playerZ() <= claim.maxZ())
                .findFirst()
                .orElse(null);
    }

    private void drawChunkOutline(class_332 context, int chunkX, int chunkZ, int color) {
        float cell = mapSize() / (float) CHUNKS_ACROSS;
        int x = mapX() + Math.round((chunkX - firstVisibleChunkX()) * cell);
        int z = mapY() + Math.round((chunkZ - firstVisibleChunkZ()) * cell);
        int nextX = mapX() + Math.round((chunkX - firstVisibleChunkX() + 1) * cell);
        int nextZ = mapY() + Math.round((chunkZ - firstVisibleChunkZ() + 1) * cell);
        // Inset 1 px so the outline sits inside the grid lines; Math.max keeps the size at least 1
        // on very small cells.
        context.method_49601(x + 1, z + 1, Math.max(1, nextX - x - 1), Math.max(1, nextZ - z - 1), color);
    }

    private void drawMapTooltip(class_332 context, int mouseX, int mouseY) {
        // Tooltip shows the chunk coordinates, the winning claim's name and owner or "Unclaimed",
        // and hints for left-click and right-click.
        if (snapshot == null || !isInside(mouseX, mouseY, mapX(), mapY(), mapSize(), mapSize())) return;
        int chunkX = chunkAtMapX(mouseX);
        int chunkZ = chunkAtMapZ(mouseY);
        BiteForceClaimSnapshotPayload.ClaimEntry claim = claimAtChunk(chunkX, chunkZ);
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Chunk " + chunkX + ", " + chunkZ));
        if (claim == null) {
            lines.add(class_2561.method_43470("Unclaimed"));
        } else {
            lines.add(class_2561.method_43470(claim.name()));
            lines.add(class_2561.method_43470("Owner: " + claim.ownerName()));
        }
        BiteForceClaimRequestPayload.Action action = actionForChunk(chunkX, chunkZ);
        if (action == BiteForceClaimRequestPayload.Action.CLAIM_CHUNK) {
            lines.add(class_2561.method_43470("Click to claim"));
        } else if (action != null) {
            lines.add(class_2561.method_43470("Click to expand one chunk"));
        }
        if (claim != null && claim.owner()) {
            lines.add(class_2561.method_43470("Right-click to unclaim"));
        }
        context.method_51434(field_22793, lines, mouseX, mouseY);
    }

    private void drawSidebar(class_332 context) {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int panelX = (field_22789 - panelWidth) / 2;
        int panelY = (field_22790 - panelHeight) / 2;
        int sideX = panelX + panelWidth - BUTTON_WIDTH - 20;
        // 154 px down clears the buttons, which end at panelY + 44 + 76 + 20 = 140.
        int infoY = panelY + 154;

        if (snapshot == null) {
            context.method_25303(field_22793, "Waiting for server...", sideX, infoY, MUTED_COLOR);
            return;
        }

        context.method_25303(field_22793, "Blocks", sideX, infoY, TITLE_COLOR);
        context.method_25303(field_22793, format(snapshot.usedBlocks()) + " / " + format(snapshot.totalBlocks()) + " used", sideX, infoY + 13, TEXT_COLOR);
        context.method_25303(field_22793, format(snapshot.remainingBlocks()) + " free", sideX, infoY + 25, TEXT_COLOR);
        context.method_25303(field_22793, "Chunk " + snapshot.chunkX() + ", " + snapshot.chunkZ(), sideX, infoY + 40, MUTED_COLOR);

        int listY = infoY + 58;
        context.method_25303(field_22793, "Nearby", sideX, listY, TITLE_COLOR);
        // Ordered by squared distance to the nearest point of each claim box, which is zero when
        // the player is inside, then by kind, then by name.
        List<BiteForceClaimSnapshotPayload.ClaimEntry> nearby = snapshot.claims().stream()
                .sorted(Comparator
                        .comparingLong(this::claimDistanceSquared)
                        .thenComparingInt(BiteForceClaimSnapshotPayload.ClaimEntry::kind)
                        .thenComparing(BiteForceClaimSnapshotPayload.ClaimEntry::name))
                .toList();
        // With more than three claims, one row is given up for the "+N more" line.
        int visibleRows = nearby.size() > 3 ? 2 : Math.min(3, nearby.size());
        for (int i = 0; i < visibleRows; i++) {
            drawClaimLine(context, nearby.get(i), sideX, listY + 13 + i * 12);
        }
        // With 5 claims, 2 rows are drawn followed by "+3 more"; with 3, all three rows are drawn
        // and no extra line appears.
        if (nearby.size() > visibleRows) {
            context.method_25303(field_22793, "+" + (nearby.size() - visibleRows) + " more (hover map)", sideX, listY + 13 + visibleRows * 12, MUTED_COLOR);
        }
    }

    private void drawClaimLine(class_332 context, BiteForceClaimSnapshotPayload.ClaimEntry claim, int x, int y) {
        context.method_25294(x, y + 2, x + 7, y + 9, claimColor(claim.kind()));
        context.method_25303(field_22793, trim(claim.name(), 18), x + 11, y, TEXT_COLOR);
    }

    private long claimDistanceSquared(BiteForceClaimSnapshotPayload.ClaimEntry claim) {
        // Clamping the player into the box gives the nearest point. Player (10,10) against x
        // 20..30, z 0..5 gives (20,5), so dx = -10, dz = 5 and the result is 125. Long arithmetic
        // keeps the squares from overflowing.
        int nearestX = clamp(snapshot.playerX(), claim.minX(), claim.maxX());
        int nearestZ = clamp(snapshot.playerZ(), claim.minZ(), claim.maxZ());
        long dx = (long) snapshot.playerX() - nearestX;
        long dz = (long) snapshot.playerZ() - nearestZ;
        return dx * dx + dz * dz;
    }

    private BiteForceClaimSnapshotPayload.ClaimEntry claimAtChunk(int chunkX, int chunkZ) {
        if (snapshot == null) return null;
        // When claims overlap a chunk, the lowest kind wins, so an own claim (0) shows ahead of
        // trusted (1), other (2) or admin (3).
        return snapshot.claims().stream()
                .filter(entry -> chunkIntersectsClaim(chunkX, chunkZ, entry))
                .min(Comparator.comparingInt(BiteForceClaimSnapshotPayload.ClaimEntry::kind))
                .orElse(null);
    }

    private void drawLegend(class_332 context, int x, int y, int color, String label) {
        context.method_25294(x, y + 2, x + 8, y + 10, color);
        context.method_25303(field_22793, label, x + 12, y + 1, MUTED_COLOR);
    }

    private int panelWidth() {
        // Caps at 500 and leaves a 12 px margin per side on narrower windows; panelHeight follows
        // the same pattern with a 312 cap.
        return Math.min(field_22789 - 24, 500);
    }

    private int panelHeight() {
        return Math.min(field_22790 - 24, 312);
    }

    private int mapX() {
        return (field_22789 - panelWidth()) / 2 + 12;
    }

    private int mapY() {
        return (field_22790 - panelHeight()) / 2 + 44;
    }

    private int mapSize() {
        // The square map must fit above the legend (68 px of the height) and left of the button
        // column; it never drops below 80 px.
        return Math.max(80, Math.min(panelHeight() - 68, panelWidth() - BUTTON_WIDTH - 56));
    }

    private int chunkAtMapX(double mouseX) {
        // Maps a pixel to a cell from 0 to 8, clamped at the edges: an offset of 130 on a 244 px
        // map gives 130 * 9 / 244 = 4.79, so cell 4, the centre.
        int cell = clamp((int) ((mouseX - mapX()) * CHUNKS_ACROSS / (double) mapSize()), 0, CHUNKS_ACROSS - 1);
        return firstVisibleChunkX() + cell;
    }

    private int chunkAtMapZ(double mouseY) {
        int cell = clamp((int) ((mouseY - mapY()) * CHUNKS_ACROSS / (double) mapSize()), 0, CHUNKS_ACROSS - 1);
        return firstVisibleChunkZ() + cell;
    }

    private int firstVisibleChunkX() {
        // Assumes a non-null snapshot; callers check. The view spans chunkX - 4 to chunkX + 4.
        return snapshot.chunkX() - CHUNKS_ACROSS / 2;
    }

    private int firstVisibleChunkZ() {
        return snapshot.chunkZ() - CHUNKS_ACROSS / 2;
    }

    private static boolean chunkIntersectsClaim(
            int chunkX,
            int chunkZ,
            BiteForceClaimSnapshotPayload.ClaimEntry claim
    ) {
        // A chunk covers blocks 16c to 16c + 15, so chunk -1 covers -16..-1; the overlap test is
        // inclusive on both ends.
        int minX = chunkX << 4;
        int minZ = chunkZ << 4;
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        return minX <= claim.maxX() && maxX >= claim.minX()
                && minZ <= claim.maxZ() && maxZ >= claim.minZ();
    }

    private static int claimColor(int kind) {
        // Kind 2 and any unrecognised kind share the default colour.
        return switch (kind) {
            case 0 -> 0xFF4FC3F7;
            case 1 -> 0xFFFFD166;
            case 3 -> 0xFFC58BFF;
            default -> 0xFFFF6B6B;
        };
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static boolean isInside(double x, double y, int left, int top, int width, int height) {
        // Right and bottom edges are excluded, so a pixel at left + width is outside and the cell
        // index never reaches 9 from a valid hit.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    private static String format(int value) {
        return NUMBER_FORMAT.format(Math.max(0, value));
    }

    private static String trim(String value, int max) {
        if (value == null) return "";
        // Cut strings keep max - 3 characters plus "...", so the result is exactly max long; null
        // becomes an empty string.
        return value.length() <= max ? value : value.substring(0, Math.max(0, max - 3)) + "...";
    }
}
