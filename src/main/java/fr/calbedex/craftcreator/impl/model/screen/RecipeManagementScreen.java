/*
 * Builds a two-column recipe manager: a tabbed, searchable list on the left and a details panel on
 * the right. The panel previews the selected recipe on its recipe creator's background texture, or
 * describes a KubeJS removal or replacement filter. fetchData reads the client's recipes locally
 * and sends one list request per exporter. Each server answer arrives through onManagementState,
 * which stores that exporter's added recipes (and, for the KubeJS exporter, the filters) and
 * rebuilds the list. Tab, exporter, search and data changes all pass through refreshList, which
 * ends in updateAction binding the single action button; actions only send requests, whose results
 * come back as new states.
 */
package fr.calbedex.craftcreator.impl.model.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.calbedex.craftcreator.CraftCreatorAPI;
import fr.calbedex.craftcreator.api.item.CoreItemStack;
import fr.calbedex.craftcreator.api.mod.SupportedMod;
import fr.calbedex.craftcreator.api.mod.SupportedRecipeExporter;
import fr.calbedex.craftcreator.api.net.RecipeManagementRequest;
import fr.calbedex.craftcreator.api.net.RecipeManagementState;
import fr.calbedex.craftcreator.api.render.RenderContext;
import fr.calbedex.craftcreator.api.ui.container.SlotDescriptor;
import fr.calbedex.craftcreator.api.ui.elements.Core2DBounds;
import fr.calbedex.craftcreator.api.ui.elements.CoreButton;
import fr.calbedex.craftcreator.api.ui.elements.CoreDropdown;
import fr.calbedex.craftcreator.api.ui.elements.CoreList;
import fr.calbedex.craftcreator.api.ui.elements.CoreTextInput;
import fr.calbedex.craftcreator.api.ui.elements.CoreTheme;
import fr.calbedex.craftcreator.api.ui.elements.CoreTooltip;
import fr.calbedex.craftcreator.api.ui.screen.CoreContainerScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.CoreScreenDefinition;
import fr.calbedex.craftcreator.api.ui.screen.RecipeManagementListener;
import fr.calbedex.craftcreator.api.ui.screen.ScreenData;
import fr.calbedex.craftcreator.recipe.RecipeFilters;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreator;
import fr.calbedex.craftcreator.recipe.creator.RecipeCreators;
import fr.calbedex.craftcreator.recipe.exporter.ModRecipeExporter;
import fr.calbedex.craftcreator.recipe.model.Recipe;
import fr.calbedex.craftcreator.recipe.utils.RecipeEntry;
import fr.calbedex.craftcreator.recipe.utils.RecipeInfos;
import fr.calbedex.craftcreator.recipe.utils.RecipeParameterFormat;
import fr.calbedex.craftcreator.utils.Identifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Screen listing the game recipes, the recipes added with Craft Creator and the
 * KubeJS removals and replacements.
 * <p>
 * The added recipes and the KubeJS filters are asked to the server
 * (see {@link RecipeManagementRequest}).
 */
public class RecipeManagementScreen extends CoreScreenDefinition<RecipeManagementScreen.RecipeManagementScreenData>
        implements RecipeManagementListener
{
    /** How long a feedback message stays visible. */
    private static final int MESSAGE_DURATION_MS = 5_000;

    /**
     * Spacing in pixels: MARGIN around the screen edges and between the list and the details
     * panel, GAP between neighbouring widgets.
     */
    private static final int MARGIN = 10;
    private static final int GAP = 4;
    /**
     * Height of the tab row, the top-right buttons and the bottom-bar widgets; TOP is the y of the
     * tab row, below the title drawn at y 9.
     */
    private static final int BUTTON_HEIGHT = 18;
    private static final int TOP = 26;
    /** Width of the parameters column, kept visible next to the recipe preview. */
    private static final int INFO_WIDTH = 120;
    /**
     * Height of one row of the parameters table; odd rows get a darker stripe in renderParameters.
     */
    private static final int PARAMETER_ROW_HEIGHT = 13;

    /** Height of the name and type lines, above the status lines. */
    private static final int HEADER_LINES_HEIGHT = 24;
    /**
     * Vertical step between the name, type, status and replacement lines; also the height given to
     * the Parameters heading.
     */
    private static final int STATUS_LINE_HEIGHT = 11;

    /** List tints of the recipes pending a /reload and of the replaced ones. */
    private static final int PENDING_TINT = 0x50FF3030;
    /**
     * Pending takes precedence over replaced when RecipeListEntry.getTint picks one of these two
     * tints.
     */
    private static final int REPLACED_TINT = 0x403A7BD5;

    /** Color of the replacement filter lines. */
    private static final int REPLACED_TEXT = 0xFF7FA8F0;

    /**
     * Filled in initElements and read by setTab to mark the selected tab; cleared on each init so
     * no button of a hidden tab stays in the map.
     */
    private final Map<Tab, CoreButton> tabButtons = new EnumMap<>(Tab.class);

    /**
     * Null until initElements runs; refreshList returns early while it is null.
     */
    private CoreList<ListedItem> listElement;
    private CoreDropdown<SupportedRecipeExporter> exporterDropdown;

    /**
     * A single action button shared by every kind of entry; updateAction changes its label,
     * visibility and enabled state for the selection.
     */
    private CoreButton actionButton;
    private CoreButton replaceItemsButton;
    /**
     * Starts as a no-op, so a click before any selection does nothing.
     */
    private Runnable action = () -> {};

    /** The whole details panel, and the area preview & slots are laid out in. */
    private Core2DBounds detailsPanel = Core2DBounds.ofSize(0, 0);
    /**
     * detailsArea is detailsPanel inset by 8 pixels on each side and 6 at the top and bottom; both
     * start empty until initElements sizes them.
     */
    private Core2DBounds detailsArea = Core2DBounds.ofSize(0, 0);

    /** Y of the bar at the bottom of the screen. */
    private int bottomBarY;

    /**
     * These survive a re-init such as a resize; initElements falls back to ALL and the datapack
     * exporter when the stored value is not offered without KubeJS.
     */
    private Tab currentTab = Tab.ALL;
    private SupportedRecipeExporter exporter = SupportedRecipeExporter.MINECRAFT_DATAPACK;

    /** Filled in by {@link #fetchData()} and the answers of the server. */
    private List<Recipe> gameRecipes = List.of();
    /**
     * Holds a key for an exporter only once its state has arrived; getStatus and the ADDED tab's
     * empty text rely on this to tell an answer with no recipes from no answer yet.
     */
    private final Map<SupportedRecipeExporter, List<Recipe>> addedRecipes = new EnumMap<>(SupportedRecipeExporter.class);
    private List<JsonObject> removals = List.of();
    private List<JsonObject> replacements = List.of();
    /**
     * Starts from the local KubeJS check, then is overwritten by the server's KubeJS answer; it
     * enables the Remove and Replace items buttons and picks the filter tabs' empty texts.
     */
    private boolean removalSupported = SupportedMod.isKubeJSLoaded();

    /** Whether KubeJS is loaded, needed to remove or replace recipes. */
    private final boolean kubeJsLoaded = SupportedMod.isKubeJSLoaded();

    /**
     * Stored trimmed and lower-cased by search(); empty means no filter. It is put back into the
     * search field when the screen is re-initialised.
     */
    private String search = "";

    /**
     * The last feedback text, its ARGB color and when it was shown; render draws it while less
     * than MESSAGE_DURATION_MS has passed.
     */
    private String message;
    private int messageColor;
    private long messageTime;

    /**
     * Starts with empty bounds; initElements resizes the screen to the whole window.
     */
    public RecipeManagementScreen()
    {
        super(Identifier.fromMod("recipe_management_screen"),
                "screen.recipe_management_screen.title",
                new RecipeManagementScreenData(), Core2DBounds.ofSize(0, 0));
    }

    /**
     * Lays out every widget from the window size and ends by applying the remembered tab, which
     * fills the list; it may run more than once, so the tab buttons are rebuilt each time.
     */
    @Override
    protected void initElements(int screenWidth, int screenHeight)
    {
        getSize().setWidth(screenWidth);
        getSize().setHeight(screenHeight);
        tabButtons.clear();

        // The list takes 35% of the width, clamped to 210..300; e.g. a 1000-pixel screen gives
        // 350, cut to 300, and a 480-pixel one gives 168, raised to 210.
        int listWidth = Math.max(210, Math.min(300, screenWidth * 35 / 100));
        // The bottom bar sits MARGIN above the bottom edge; the list and details panel stop GAP
        // above it at listBottom.
        bottomBarY = screenHeight - MARGIN - BUTTON_HEIGHT;
        int listBottom = bottomBarY - GAP;
        // With a 300-pixel list the details panel starts at x 320 and spans the rest of the width
        // minus the right margin.
        int detailsX = MARGIN + listWidth + MARGIN;
        int detailsWidth = screenWidth - detailsX - MARGIN;

        // replace and remove filters do nothing without KubeJS
        List<Tab> tabs = Arrays.stream(Tab.values())
                .filter(tab -> kubeJsLoaded || !tab.needsKubeJs)
                .toList();
        // A KubeJS tab selected earlier is not offered without KubeJS, so the screen falls back to
        // ALL.
        if (!tabs.contains(currentTab)) {
            currentTab = Tab.ALL;
        }

        // Tabs split the list width minus the gaps between them; with 4 tabs and 300 pixels that
        // is (300 - 12) / 4 = 72 each, and integer division can leave a few pixels unused on the
        // right.
        int tabWidth = (listWidth - GAP * (tabs.size() - 1)) / tabs.size();
        for (int i = 0; i < tabs.size(); i++)
        {
            Tab tab = tabs.get(i);
            // Each lambda captures its own tab, so a click selects the tab of that button.
            CoreButton button = new CoreButton("tab_" + tab.name().toLowerCase(), MARGIN + i * (tabWidth + GAP), TOP,
                    tabWidth, BUTTON_HEIGHT, tab.label, () -> setTab(tab), tab.tooltip);
            tabButtons.put(tab, button);
            addElement(button);
        }

        // The search field sits one gap below the tabs and is 16 pixels high; the list then fills
        // the space down to listBottom.
        int y = TOP + BUTTON_HEIGHT + GAP;
        CoreTextInput searchInput = new CoreTextInput("search", CoreTextInput.TextInputType.STRING,
                MARGIN, y, listWidth, 16, "", this.search, "Search name, type or item...", 64, null);
        // Each edit reruns search, which only re-filters the current entries without rebuilding
        // them.
        searchInput.setOnChange(this::search);
        addElement(searchInput);

        y += 16 + GAP;
        addElement(listElement = new CoreList<>(MARGIN, y, listWidth, listBottom - y, 20, List.of()));
        // A new selection relabels the action button and the Replace items button.
        listElement.setSelectionListener(selected -> updateAction());

        // The KubeJS exporter is offered only when KubeJS is loaded; a stored exporter that is not
        // offered falls back to the datapack one.
        List<SupportedRecipeExporter> exporters = Arrays.stream(SupportedRecipeExporter.values())
                .filter(exporter -> kubeJsLoaded || exporter != SupportedRecipeExporter.KUBE_JS)
                .toList();
        if (!exporters.contains(this.exporter)) {
            this.exporter = SupportedRecipeExporter.MINECRAFT_DATAPACK;
        }
        // The dropdown reports choices to setExporter, and its own label shows the short exporter
        // name; setTab keeps it hidden except on the ADDED tab.
        addElement(exporterDropdown = new CoreDropdown<>("exporter", MARGIN, bottomBarY, listWidth, BUTTON_HEIGHT,
                true, exporters, exporters.indexOf(this.exporter), "Recipes added with", this::setExporter)
        {
            @Override
            public String getSelectedValueAsString()
            {
                return "Exporter: " + exporterName(getSelectedValue());
            }
        });

        // the replace and remove screens need KubeJS
        int buttonWidth = Math.min(90, (detailsWidth - GAP * 2) / 3);
        int buttonsX = screenWidth - MARGIN - buttonWidth * 3 - GAP * 2;
        addElement(new CoreButton("open_tutorial", buttonsX, TOP, buttonWidth, BUTTON_HEIGHT,
                "Tutorial", () -> getCurrentUiAdapter().openScreen(new TutorialScreen(this)), null));
        if (kubeJsLoaded)
        {
            addElement(new CoreButton("open_replace_screen", buttonsX + buttonWidth + GAP, TOP, buttonWidth, BUTTON_HEIGHT,
                    "Replace...", () -> openReplaceScreen(null), "Replace an item in many recipes (KubeJS)"));
            addElement(new CoreButton("open_remove_screen", buttonsX + (buttonWidth + GAP) * 2, TOP, buttonWidth, BUTTON_HEIGHT,
                    "Remove...", this::openRemoveScreen, "Remove every recipe matching a filter (KubeJS)"));
        }

        int detailsY = TOP + BUTTON_HEIGHT + GAP;
        // The panel's top lines up with the search field and its bottom with the list's.
        detailsPanel = Core2DBounds.of(detailsX, detailsY, detailsWidth, listBottom - detailsY);
        detailsArea = Core2DBounds.of(detailsX + 8, detailsY + 6, detailsWidth - 16, detailsPanel.getHeight() - 12);

        // The click reads the action field when it happens, so setAction can rebind the button
        // without recreating it.
        addElement(actionButton = new CoreButton("action", detailsX, bottomBarY, 110, BUTTON_HEIGHT, "", () -> action.run(), null));
        // Sits at the top right of the details area; the name line is trimmed 86 pixels short to
        // leave room for it.
        addElement(replaceItemsButton = new CoreButton("replace_items", detailsArea.getRight() - 80, detailsArea.getY(),
                80, 14, "Replace items", this::replaceInSelected, "Replace an item of this recipe (KubeJS)"));

        int closeWidth = 60;
        addElement(new CoreButton("close", screenWidth - MARGIN - closeWidth, bottomBarY, closeWidth, BUTTON_HEIGHT,
                "Close", () -> getCurrentUiAdapter().closeScreen(), null));

        // Marks the tab button, shows or hides the dropdown and fills the list; it must come after
        // listElement and exporterDropdown exist, since setTab uses both.
        setTab(currentTab);
    }

    private static String exporterName(SupportedRecipeExporter exporter)
    {
        // Any exporter other than KubeJS is labelled Datapack.
        return exporter == SupportedRecipeExporter.KUBE_JS ? "KubeJS" : "Datapack";
    }

    @Override
    public void fetchData()
    {
        // Game recipes are read on the client at once; added recipes and filters arrive later
        // through onManagementState.
        gameRecipes = CraftCreatorAPI.get().getPlatform().getGameDataProvider().getClientRecipes();

        // ask the server for the state of every exporter
        for (SupportedRecipeExporter recipeExporter : SupportedRecipeExporter.values()) {
            // One request per exporter, KubeJS included even when not loaded; each answer replaces
            // only that exporter's entry.
            sendRequest(RecipeManagementRequest.list(recipeExporter));
        }
        // Shows the game recipes right away; the ADDED tab reads Loading... until its exporter
        // answers.
        refreshList();
    }

    private void sendRequest(RecipeManagementRequest request)
    {
        CraftCreatorAPI.get().getPlatform().getNetworkInteractionAdapter().sendManagementRequestToServer(request);
    }

    @Override
    public void onManagementState(RecipeManagementState state)
    {
        // Replaces this exporter's list, dropping every added recipe that
        // ModRecipeExporter.toRecipe turns into null.
        addedRecipes.put(state.getExporter(),
                state.getAddedRecipes().stream()
                        .map(ModRecipeExporter::toRecipe)
                        .filter(Objects::nonNull)
                        .toList());

        // Only the KubeJS state carries the removal and replacement filters and the removal
        // support flag.
        if (state.getExporter() == SupportedRecipeExporter.KUBE_JS)
        {
            removals = state.getRemovals();
            replacements = state.getReplacements();
            removalSupported = state.isRemovalSupported();
        }

        // A feedback comes with the answer to an action; on success the /reload hint is appended,
        // matching the pending status texts.
        if (state.getFeedback() != null) {
            showMessage(translateToString(state.getFeedback().getMessageKey(), "") + (state.isSuccess() ? " - /reload to apply" : ""),
                    state.isSuccess());
        }

        // Rebuilds the list so statuses and tints reflect the new state; refreshList puts the
        // selection back.
        refreshList();
    }

    private void showMessage(String message, boolean success)
    {
        this.message = message;
        // Green on success, red on failure.
        this.messageColor = success ? 0xFF7BE07B : 0xFFFF6B6B;
        this.messageTime = System.currentTimeMillis();
    }

    /**
     * GAME is a recipe outside the craftcreator namespace; OWN a craftcreator recipe an exporter
     * lists; PENDING_REMOVAL one matched by a removal filter; PENDING_DELETION a craftcreator
     * recipe no exporter lists.
     */
    private enum Status { GAME, OWN, PENDING_REMOVAL, PENDING_DELETION }

    /**
     * Order matters: a removal filter wins first, so a craftcreator recipe matched by one shows as
     * pending removal. E.g. craftcreator:foo, with no added recipe named foo, is PENDING_DELETION
     * once every exporter has answered, and OWN before the last answer.
     */
    private Status getStatus(Recipe recipe)
    {
        if (findRemoval(recipe) != null) {
            return Status.PENDING_REMOVAL;
        }
        if (!recipe.getId().getNamespace().equals("craftcreator")) {
            return Status.GAME;
        }
        if (findOwner(recipe) != null) {
            return Status.OWN;
        }
        // once every exporter answered, a craftcreator recipe none of them owns was deleted
        return addedRecipes.size() == SupportedRecipeExporter.values().length ? Status.PENDING_DELETION : Status.OWN;
    }

    /**
     * The exporter that generated this craftcreator recipe, if any.
     * The generated name is the recipe id path.
     */
    private SupportedRecipeExporter findOwner(Recipe gameRecipe)
    {
        // Returns the first exporter, in enum order, with an added recipe named like the path;
        // null when none matches, including before any answer.
        for (Map.Entry<SupportedRecipeExporter, List<Recipe>> e : addedRecipes.entrySet()) {
            if (e.getValue().stream().anyMatch(added -> added.getName().equals(gameRecipe.getId().getPath()))) {
                return e.getKey();
            }
        }
        return null;
    }

    private Recipe findAdded(SupportedRecipeExporter recipeExporter, Recipe gameRecipe)
    {
        // Same name-to-path match as findOwner, within one exporter; an exporter that has not
        // answered counts as having no recipes.
        return addedRecipes.getOrDefault(recipeExporter, List.of()).stream()
                .filter(added -> added.getName().equals(gameRecipe.getId().getPath()))
                .findFirst()
                .orElse(null);
    }

    private JsonObject findRemoval(Recipe recipe)
    {
        // The first matching filter object, or null; updateAction sends this same object back to
        // cancel the removal.
        return removals.stream().filter(filter -> matches(filter, recipe)).findFirst().orElse(null);
    }

    private static boolean matches(JsonObject filter, Recipe recipe) {
        // Removal filters go through matches, while replacements use RecipeFilters.affects.
        return RecipeFilters.matches(filter, recipe);
    }

    /** The replacement filters that apply to this recipe. */
    private List<JsonObject> getReplacementsAffecting(Recipe recipe) {
        return replacements.stream().filter(replacement -> RecipeFilters.affects(replacement, recipe)).toList();
    }

    // LIST & ACTIONS

    private ListedItem getSelected()
    {
        // Null when nothing is selected.
        return listElement.getSelected().map(CoreList.Entry::getValue).orElse(null);
    }

    /**
     * Filter entries get a cancel action; on the ADDED tab a recipe is deleted from the current
     * exporter; elsewhere the recipe's status decides. Label and handler are always set together
     * through setAction.
     */
    private void updateAction()
    {
        if (actionButton == null) {
            // Called before the buttons exist during init.
            return; // called before the buttons exist during init
        }

        ListedItem selected = getSelected();
        actionButton.setVisible(selected != null);
        // Enabled is reset first; only the branches that need a disabled button switch it off.
        actionButton.setEnabled(true);

        // Shown only for recipe entries with KubeJS, and clickable only when the server reports
        // removal support.
        replaceItemsButton.setVisible(kubeJsLoaded && selected != null && selected.recipe() != null);
        replaceItemsButton.setEnabled(removalSupported);

        if (selected == null) {
            return;
        }

        if (selected.replacement() != null)
        {
            // The exact filter object is sent back, so the request names that filter.
            setAction("Cancel replacement", () -> sendRequest(new RecipeManagementRequest(
                    RecipeManagementRequest.Action.CANCEL_REPLACEMENT, SupportedRecipeExporter.KUBE_JS, selected.replacement())));
            return;
        }
        if (selected.removal() != null)
        {
            setAction("Cancel removal", () -> sendRequest(new RecipeManagementRequest(
                    RecipeManagementRequest.Action.RESTORE, SupportedRecipeExporter.KUBE_JS, selected.removal())));
            return;
        }

        Recipe recipe = selected.recipe();

        // On the ADDED tab the entry already is the current exporter's added recipe, so no owner
        // lookup is needed.
        if (currentTab == Tab.ADDED)
        {
            setAction("Delete", () -> delete(exporter, recipe));
            return;
        }

        switch (getStatus(recipe))
        {
            case OWN ->
            {
                // The owner is null when OWN came from the not-yet-answered case; the button is
                // then disabled, and the Runnable also checks for null.
                SupportedRecipeExporter owner = findOwner(recipe);
                Recipe added = owner == null ? null : findAdded(owner, recipe);
                setAction("Delete", () -> { if (added != null) delete(owner, added); });
                actionButton.setEnabled(added != null);
            }
            case PENDING_REMOVAL ->
            {
                // getStatus just found a filter for this recipe, so this lookup returns it again.
                JsonObject removal = findRemoval(recipe);
                setAction("Cancel removal", () -> sendRequest(new RecipeManagementRequest(
                        RecipeManagementRequest.Action.RESTORE, SupportedRecipeExporter.KUBE_JS, removal)));
            }
            case PENDING_DELETION ->
            {
                setAction("Deleted", () -> {});
                actionButton.setEnabled(false);
            }
            case GAME ->
            {
                // Removal of a game recipe is offered only with KubeJS, and is clickable when the
                // server supports it.
                setAction("Remove (KubeJS)", () -> removeWithKubeJs(recipe));
                actionButton.setEnabled(removalSupported);
                actionButton.setVisible(kubeJsLoaded);
            }
        }
    }

    private void setAction(String label, Runnable newAction)
    {
        // Keeps the button text in step with what a click runs.
        actionButton.setLabel(label);
        action = newAction;
    }

    /** Removes a recipe from the game with KubeJS, matching it by id. */
    private void removeWithKubeJs(Recipe recipe)
    {
        // The filter holds the recipe's full id string; the result arrives later as a new KubeJS
        // state.
        JsonObject filter = new JsonObject();
        filter.addProperty("id", recipe.getId().toString());
        sendRequest(new RecipeManagementRequest(RecipeManagementRequest.Action.REMOVE, SupportedRecipeExporter.KUBE_JS, filter));
    }

    private void delete(SupportedRecipeExporter recipeExporter, Recipe added)
    {
        JsonObject payload = new JsonObject();
        // Unlike a removal, the payload carries only the path of the added recipe's id, sent to
        // the exporter that owns it.
        payload.addProperty("id", added.getId().getPath());
        sendRequest(new RecipeManagementRequest(RecipeManagementRequest.Action.DELETE_ADDED, recipeExporter, payload));
    }

    /** Opens the recipe replacement screen, pre-set on the selected recipe. */
    private void replaceInSelected()
    {
        ListedItem selected = getSelected();
        // Only recipe entries have a recipe to preset on the replace screen.
        if (selected != null && selected.recipe() != null) {
            openReplaceScreen(selected.recipe());
        }
    }

    private void openReplaceScreen(Recipe recipe) {
        getCurrentUiAdapter().openScreen(new ReplaceRecipeScreen(this, recipe));
    }

    private void openRemoveScreen() {
        getCurrentUiAdapter().openScreen(new RemoveRecipeScreen(this));
    }

    private void setExporter(SupportedRecipeExporter newExporter)
    {
        // Null and re-selecting the current exporter are ignored; otherwise the list is rebuilt,
        // which only changes its content on the ADDED tab.
        if (newExporter == null || newExporter == this.exporter) {
            return;
        }
        this.exporter = newExporter;
        refreshList();
    }

    private void setTab(Tab tab)
    {
        // Also run at the end of initElements, after the tab buttons and dropdown have been
        // created.
        currentTab = tab;
        tabButtons.forEach((t, button) -> button.setSelected(t == tab));
        // The exporter only filters the ADDED tab.
        exporterDropdown.setVisible(tab == Tab.ADDED);
        refreshList();
    }

    private void refreshList()
    {
        if (listElement == null) {
            return;
        }

        // The selection is restored by value after the rebuild; ListedItem is a record, so a
        // rebuilt entry whose components are equal to the old ones matches it.
        ListedItem previous = getSelected();

        List<CoreList.Entry<ListedItem>> entries = switch (currentTab)
        {
            // Each game recipe gets its status and replaced flag here, once per rebuild, by
            // checking it against every removal and replacement filter.
            case ALL -> gameRecipes.stream()
                    .<CoreList.Entry<ListedItem>>map(recipe -> new RecipeListEntry(recipe, getStatus(recipe), !getReplacementsAffecting(recipe).isEmpty()))
                    .toList();
            // Added recipes are always shown as OWN and never tinted as replaced.
            case ADDED -> addedRecipes.getOrDefault(exporter, List.of()).stream()
                    .<CoreList.Entry<ListedItem>>map(recipe -> new RecipeListEntry(recipe, Status.OWN, false))
                    .toList();
            case REPLACED -> replacements.stream().<CoreList.Entry<ListedItem>>map(ReplacementListEntry::new).toList();
            case REMOVED -> removals.stream().<CoreList.Entry<ListedItem>>map(RemovalListEntry::new).toList();
        };
        listElement.setEntries(entries);
        listElement.setEmptyText(switch (currentTab)
        {
            case ALL -> "No recipes";
            // containsKey tells an exporter that has not answered yet from one that answered with
            // no recipes.
            case ADDED -> addedRecipes.containsKey(exporter) ? "No recipe added yet" : "Loading...";
            case REPLACED -> removalSupported ? "No item replaced" : "Replacing items needs KubeJS";
            case REMOVED -> removalSupported ? "No recipe removed" : "Removing recipes needs KubeJS";
        });
        // Reapplied after setEntries so the current search also filters the rebuilt entries.
        applySearch();

        if (previous != null) {
            listElement.setSelectedValue(previous);
        }
        // Runs even without a previous selection, so the action button hides when nothing is
        // selected.
        updateAction();
    }

    // FILTER

    private void search(String text)
    {
        // Normalised once so matches can compare against lower-case text; e.g. "  Iron " becomes
        // "iron".
        this.search = text.trim().toLowerCase();
        applySearch();
    }

    private void applySearch()
    {
        // A null filter shows every entry; otherwise each entry's ListedItem decides.
        listElement.setFilter(search.isEmpty() ? null : entry -> entry.getValue().matches(search));
    }

    // RENDERING

    @Override
    protected void renderTitle(RenderContext ctx)
    {
        String title = translateToString(getTitle());
        // Centered horizontally on the screen, 9 pixels from the top, in gold.
        getRenderAdapter().drawText(ctx, title, getGuiSize().getHorizontalCenter(getRenderAdapter().getTextWidth(title)), 9, 0xFFFFC94A);
    }

    @Override
    public void render(RenderContext ctx, int mouseX, int mouseY)
    {
        // The count reads e.g. "12 / 340 entries" while a search hides entries, else "340
        // entries"; it is skipped on ADDED, where the dropdown takes that spot.
        renderTextureWithBounds(ctx, GUI_TEXTURE, detailsPanel, false, false);
        if (currentTab != Tab.ADDED) {
            int shown = listElement.getVisibleEntries().size();
            int total = listElement.getEntries().size();
            String count = shown == total ? total + " entries" : shown + " / " + total + " entries";
            getRenderAdapter().drawText(ctx, count, MARGIN + 2, bottomBarY + 6, 0xFF8A8A8A);
        }

        // The message expires by time alone, checked each frame, and is drawn on the last line of
        // the details area.
        if (message != null && System.currentTimeMillis() - messageTime < MESSAGE_DURATION_MS) {
            getRenderAdapter().drawText(ctx, trim(message, detailsArea.getWidth()), detailsArea.getX(), detailsArea.getBottom() - 9, messageColor);
        }

        // The details shown depend on which ListedItem component is set: removal first, then
        // replacement, then recipe.
        ListedItem selected = getSelected();
        if (selected == null)
        {
            drawCentered(ctx, "Select an entry to see it here", detailsArea.getVerticalCenter(8), 0xFF8A8A8A);
            return;
        }

        if (selected.removal() != null)
        {
            renderRemovalDetails(ctx, selected.removal());
            return;
        }
        if (selected.replacement() != null)
        {
            renderReplacementDetails(ctx, selected.replacement());
            return;
        }

        Recipe recipe = selected.recipe();
        int y = detailsArea.getY(2);
        // The width left for the name is 86 pixels less, keeping the 80-pixel Replace items button
        // clear.
        getRenderAdapter().drawText(ctx, trim(recipe.getName(), detailsArea.getWidth() - 86), detailsArea.getX(), y, 0xFFFFFFFF);
        getRenderAdapter().drawText(ctx, trim(recipe.getType().toString(), detailsArea.getWidth()), detailsArea.getX(), y + STATUS_LINE_HEIGHT, 0xFF8A8A8A);

        String statusText = getStatusText(recipe);
        // Status lines start HEADER_LINES_HEIGHT down, below the name and type.
        int statusY = detailsArea.getY(HEADER_LINES_HEIGHT);
        if (statusText != null)
        {
            // Only the OWN text starts with "Made", so it is gold and the pending texts are red.
            int color = statusText.startsWith("Made") ? 0xFFFFC94A : 0xFFFF6B6B;
            getRenderAdapter().drawText(ctx, statusText, detailsArea.getX(), statusY, color);
            statusY += STATUS_LINE_HEIGHT;
        }
        for (JsonObject replacement : getReplacementsAffecting(recipe))
        {
            getRenderAdapter().drawText(ctx, trim("Replaced " + RecipeFilters.describe(replacement), detailsArea.getWidth()),
                    detailsArea.getX(), statusY, REPLACED_TEXT);
            statusY += STATUS_LINE_HEIGHT;
        }

        // Without a creator for this type there is no slot layout, so no preview is computed.
        RecipeCreator<?> creator = RecipeCreators.getRecipeCreator(recipe.getType());
        Preview preview = creator == null ? null : getPreview(creator, recipe);

        if (preview == null)
        {
            drawCentered(ctx, "No recipe creator for this type", detailsArea.getVerticalCenter(8), 0xFF8A8A8A);
        }
        else
        {
            // the same texture as the recipe creator screen
            CoreContainerScreenDefinition<?> screenDef = creator.getContainerModel().getScreenDefinition();
            Core2DBounds texture = screenDef.getBackgroundTextureSize();
            // The texture is drawn at full size under a scale, so its position is divided by the
            // scale to land at preview.x/y on screen; e.g. x 200 at scale 0.5 becomes 400 in
            // scaled space.
            getRenderAdapter().startScale(ctx, preview.scale(), preview.scale());
            getRenderAdapter().drawTexture(ctx, screenDef.getBackgroundTexture(),
                    Math.round(preview.x() / preview.scale()), Math.round(preview.y() / preview.scale()),
                    texture.getWidth(), texture.getHeight(),
                    screenDef.getTextureFileSize(), screenDef.getTextureFileSize(),
                    0, 0, texture.getWidth(), texture.getHeight());
            getRenderAdapter().endScale(ctx);
            // The background pass draws the items; their tooltips come later from
            // renderForeground.
            renderRecipeSlots(ctx, recipe, creator, preview, false, mouseX, mouseY);
        }

        renderParameters(ctx, recipe);
    }

    private String getStatusText(Recipe recipe)
    {
        // Only the ALL tab shows a status line; getContentTop counts it too, so both must agree to
        // place the preview.
        if (currentTab != Tab.ALL) {
            return null;
        }
        return switch (getStatus(recipe))
        {
            case OWN -> "Made with Craft Creator";
            case PENDING_REMOVAL -> "Removed - /reload to apply";
            case PENDING_DELETION -> "Deleted - /reload to apply";
            case GAME -> null;
        };
    }

    /** Y of the preview, past the detail lines. */
    private int getContentTop(Recipe recipe)
    {
        // E.g. an OWN recipe affected by two replacements has 3 lines, so the content starts at
        // offset 24 + 33 + 6 = 63.
        int statusLines = (getStatusText(recipe) != null ? 1 : 0) + getReplacementsAffecting(recipe).size();
        return detailsArea.getY(HEADER_LINES_HEIGHT + statusLines * STATUS_LINE_HEIGHT + 6);
    }

    /** The recipe parameters, in a column kept visible next to the preview. */
    private void renderParameters(RenderContext ctx, Recipe recipe)
    {
        List<RecipeInfos.RecipeParameter> parameters = recipe.getInfos().getParameters();
        // With no parameters nothing is drawn, and getPreview then uses the full width.
        if (parameters.isEmpty()) {
            return;
        }

        // The column is right-aligned; getPreview reserves INFO_WIDTH + 8 pixels for it.
        int x = detailsArea.getRight() - INFO_WIDTH;
        int y = getContentTop(recipe);
        getRenderAdapter().drawText(ctx, "Parameters", x, y, 0xFFFFC94A);
        getRenderAdapter().drawRect(ctx, x, y + STATUS_LINE_HEIGHT, INFO_WIDTH, 1, 0xFF3E3E3E);

        y += STATUS_LINE_HEIGHT + 4;
        // The inset box fits every row plus 2 pixels above and below; e.g. 3 parameters give 3 *
        // 13 + 4 = 43.
        Core2DBounds box = Core2DBounds.of(x, y, INFO_WIDTH, parameters.size() * PARAMETER_ROW_HEIGHT + 4);
        CoreTheme.drawInset(getRenderAdapter(), ctx, box, false);
        y += 2;

        for (int i = 0; i < parameters.size(); i++)
        {
            RecipeInfos.RecipeParameter parameter = parameters.get(i);
            // Odd rows get a darker stripe to separate the rows.
            if ((i & 1) == 1) {
                getRenderAdapter().drawRect(ctx, x + 2, y, INFO_WIDTH - 4, PARAMETER_ROW_HEIGHT, 0xFF2B2B2B);
            }

            // The value is trimmed first and keeps its width; the name gets what is left, e.g. a
            // 30-pixel value leaves 120 - 12 - 30 - 2 = 76 pixels.
            String value = trim(RecipeParameterFormat.value(parameter.getName(), parameter.getRawValue()), INFO_WIDTH - 12);
            int valueWidth = getRenderAdapter().getTextWidth(value);
            String name = trim(RecipeParameterFormat.name(parameter.getName()), INFO_WIDTH - 12 - valueWidth - 2);

            // Centers the font in the 13-pixel row, one pixel lower.
            int textY = y + (PARAMETER_ROW_HEIGHT - getRenderAdapter().getFontHeight()) / 2 + 1;
            getRenderAdapter().drawText(ctx, name, x + 5, textY, 0xFF8A8A8A);
            // The value is right-aligned 5 pixels inside the column's edge.
            getRenderAdapter().drawText(ctx, value, x + INFO_WIDTH - 5 - valueWidth, textY, 0xFFFFFFFF);
            y += PARAMETER_ROW_HEIGHT;
        }
    }

    private void renderRemovalDetails(RenderContext ctx, JsonObject removal)
    {
        // Each filter key is listed with its value; getAsString requires each value to be a JSON
        // primitive.
        int y = detailsArea.getY(2);
        getRenderAdapter().drawText(ctx, "Removed recipes matching:", detailsArea.getX(), y, 0xFFFFFFFF);
        y += 16;

        for (Map.Entry<String, JsonElement> e : removal.entrySet())
        {
            getRenderAdapter().drawText(ctx, e.getKey() + ":", detailsArea.getX(8), y, 0xFF8A8A8A);
            getRenderAdapter().drawText(ctx, trim(e.getValue().getAsString(), detailsArea.getWidth() - 60), detailsArea.getX(56), y, 0xFFE0E0E0);
            y += 12;
        }

        // Counted again on each frame against the current game recipes.
        long matching = gameRecipes.stream().filter(recipe -> matches(removal, recipe)).count();
        getRenderAdapter().drawText(ctx, matching + " recipe(s) currently match", detailsArea.getX(), y + 8, 0xFF8A8A8A);
    }

    private void renderReplacementDetails(RenderContext ctx, JsonObject replacement)
    {
        int y = detailsArea.getY(2);
        // Kind "input" reads as inputs and any other kind as outputs; the object must carry kind,
        // from, to and a filter object.
        boolean input = replacement.get("kind").getAsString().equals("input");
        getRenderAdapter().drawText(ctx, input ? "Replaced in inputs" : "Replaced in outputs", detailsArea.getX(), y, 0xFFFFFFFF);
        y += 16;

        drawField(ctx, "from:", replacement.get("from").getAsString(), y); y += 12;
        drawField(ctx, "to:", replacement.get("to").getAsString(), y); y += 18;

        getRenderAdapter().drawText(ctx, "In recipes matching:", detailsArea.getX(), y, 0xFFFFFFFF);
        y += 14;
        for (Map.Entry<String, JsonElement> e : replacement.getAsJsonObject("filter").entrySet())
        {
            drawField(ctx, e.getKey() + ":", e.getValue().getAsString(), y); y += 12;
        }

        // Counted with RecipeFilters.affects, the same test the list uses for its replaced tint.
        long affected = gameRecipes.stream().filter(recipe -> RecipeFilters.affects(replacement, recipe)).count();
        getRenderAdapter().drawText(ctx, affected + " recipe(s) currently affected", detailsArea.getX(), y + 8, 0xFF8A8A8A);
    }

    private void drawField(RenderContext ctx, String label, String value, int y)
    {
        // Label at offset 8 and value at offset 56, the value trimmed to the width less 60.
        getRenderAdapter().drawText(ctx, label, detailsArea.getX(8), y, 0xFF8A8A8A);
        getRenderAdapter().drawText(ctx, trim(value, detailsArea.getWidth() - 60), detailsArea.getX(56), y, 0xFFE0E0E0);
    }

    private void drawCentered(RenderContext ctx, String text, int y, int color)
    {
        // Centered horizontally within the details area.
        getRenderAdapter().drawText(ctx, text, detailsArea.getHorizontalCenter(getRenderAdapter().getTextWidth(text)), y, color);
    }

    private static String trim(String text, int maxWidth)
    {
        // Text that fits is returned as is; otherwise characters are dropped from the end until
        // the prefix plus "..." fits. If even "..." alone is wider, it is returned anyway.
        if (getRenderAdapter().getTextWidth(text) <= maxWidth) {
            return text;
        }
        int end = text.length();
        while (end > 0 && getRenderAdapter().getTextWidth(text.substring(0, end) + "...") > maxWidth) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    @Override
    public void renderForeground(RenderContext ctx, int mouseX, int mouseY)
    {
        // slot tooltips are drawn over the rest of the screen
        ListedItem selected = getSelected();
        // Filter entries have no recipe, so no slot tooltip applies to them.
        RecipeCreator<?> creator = selected == null || selected.recipe() == null ? null
                : RecipeCreators.getRecipeCreator(selected.recipe().getType());
        if (creator != null) {
            // The same getPreview is used as in render, so hover boxes line up with the drawn
            // items.
            renderRecipeSlots(ctx, selected.recipe(), creator, getPreview(creator, selected.recipe()), true, mouseX, mouseY);
        }
        super.renderForeground(ctx, mouseX, mouseY);
    }

    /** What {@link #render} and the hover tooltips need to place the slots on the preview. */
    private record Preview(int x, int y, float scale) {}

    private Preview getPreview(RecipeCreator<?> creator, Recipe recipe)
    {
        // Fits the creator's background below the status lines, never enlarged: the scale is
        // min(1, width ratio, height ratio). E.g. 176x166 in a 150x200 area gives 150/176, about
        // 0.85, and a size of 150x141 with (200 - 141) / 2 = 29 pixels above.
        Core2DBounds size = creator.getContainerModel().getScreenDefinition().getBackgroundTextureSize();
        int areaY = getContentTop(recipe);
        // 14 pixels are kept free at the bottom, where the feedback message is drawn.
        int areaHeight = detailsArea.getBottom() - 14 - areaY;
        // The parameters column and its 8-pixel gap are reserved only when there are parameters.
        int areaWidth = detailsArea.getWidth() - (recipe.getInfos().getParameters().isEmpty() ? 0 : INFO_WIDTH + 8);
        float scale = Math.min(1f, Math.min((float) areaWidth / size.getWidth(), (float) areaHeight / size.getHeight()));
        int width = Math.round(size.getWidth() * scale);
        int height = Math.round(size.getHeight() * scale);
        return new Preview(detailsArea.getX() + (areaWidth - width) / 2, areaY + (areaHeight - height) / 2, scale);
    }

    /**
     * The layout comes from the recipe creator's slots ({@link SlotDescriptor#getIndex()}),
     * the items from the recipe being shown.
     */
    private void renderRecipeSlots(RenderContext ctx, Recipe recipe, RecipeCreator<?> creator, Preview preview, boolean isForeground, int mouseX, int mouseY)
    {
        // Inputs and outputs are matched to slots separately, each in the creator's slot order.
        List<SlotDescriptor> slots = creator.getContainerModel().getLayout().getSlots();
        List<SlotDescriptor> inputSlots = slots.stream().filter(slot -> slot.getType() == SlotDescriptor.SlotType.RECIPE_CREATOR_INPUT).toList();
        List<SlotDescriptor> outputSlots = slots.stream().filter(slot -> slot.getType() == SlotDescriptor.SlotType.RECIPE_CREATOR_OUTPUT).toList();

        int slotSize = Math.round(16 * preview.scale());
        int inputIndex = 0;
        int outputIndex = 0;
        for (RecipeEntry entry : recipe.getEntries())
        {
            boolean output = entry.getType() == RecipeEntry.EntryType.OUTPUT;
            List<SlotDescriptor> list = output ? outputSlots : inputSlots;
            // The counters advance for every entry of that kind, skipped ones included, so the
            // fallback is the entry's rank among its kind; e.g. the third input falls back to the
            // third input slot.
            SlotDescriptor slot = findSlot(entry, list, output ? outputIndex++ : inputIndex++);
            if (slot == null) {
                continue;
            }

            List<Identifier> possibilities = getPossibleItems(entry);
            // An empty tag or list leaves the slot empty.
            if (possibilities.isEmpty()) {
                continue;
            }

            // tags and alternatives cycle through their items every second
            Identifier itemId = possibilities.get((int) ((System.currentTimeMillis() / 1000) % possibilities.size()));
            int slotX = preview.x() + Math.round(slot.getX() * preview.scale());
            int slotY = preview.y() + Math.round(slot.getY() * preview.scale());
            // A count of zero or less still draws one item.
            CoreItemStack itemStack = new CoreItemStack(itemId, Math.max(1, entry.getCount()));

            if (!isForeground) {
                getRenderAdapter().drawItem(ctx, itemStack, slotX, slotY, preview.scale());
                continue;
            }

            // The hit box is the 16-pixel slot scaled and rounded; e.g. at scale 0.85 it is 14
            // pixels.
            if (mouseX >= slotX && mouseX < slotX + slotSize && mouseY >= slotY && mouseY < slotY + slotSize) {
                getSlotTooltip(entry, itemId, possibilities).render(ctx, mouseX, mouseY);
            }
        }
    }

    /** The tooltip of a preview slot. */
    private static CoreTooltip getSlotTooltip(RecipeEntry entry, Identifier shownItem, List<Identifier> possibilities)
    {
        // Title and subtitle name the item shown at this moment; the separator is added only when
        // a detail line follows.
        CoreTooltip tooltip = CoreTooltip.create()
                .title(getRenderAdapter().getItemName(new CoreItemStack(shownItem, 1)), shownItem)
                .subtitle(shownItem.toString());
        if (entry.getCount() > 1 || entry.isTag() || possibilities.size() > 1) {
            tooltip.separator();
        }
        if (entry.getCount() > 1) {
            tooltip.entry("Count", String.valueOf(entry.getCount()));
        }
        if (entry.isTag()) {
            // A tag shows its id with # and how many items it holds.
            tooltip.entry("Tag", "#" + entry.getId(), 0xFFFFC94A);
            tooltip.entry("Accepts", possibilities.size() + " items");
        } else if (possibilities.size() > 1) {
            tooltip.entry("Accepts", "one of " + possibilities.size() + " items");
        }
        return tooltip;
    }

    /** The slot with the entry's index, else the one at the fallback position. */
    private static SlotDescriptor findSlot(RecipeEntry entry, List<SlotDescriptor> candidates, int fallbackIndex)
    {
        // A slot whose index equals the entry's slot wins; otherwise the one at the fallback
        // position, or null when there are fewer slots than entries.
        for (SlotDescriptor slot : candidates) {
            if (slot.getIndex() == entry.getSlot()) {
                return slot;
            }
        }
        return fallbackIndex < candidates.size() ? candidates.get(fallbackIndex) : null;
    }

    /**
     * The items a slot can show: the items of the tag, the alternatives of the entry,
     * or its item alone.
     */
    private static List<Identifier> getPossibleItems(RecipeEntry entry)
    {
        // A tag resolves to its item ids, and this list can be empty.
        if (entry.isTag()) {
            return CraftCreatorAPI.get().getPlatform().getTagProvider().getItemsInTag(entry.getId()).stream()
                    .map(CoreItemStack::getItemId)
                    .toList();
        }
        if (!entry.getAlternatives().isEmpty()) {
            return entry.getAlternatives();
        }
        return List.of(entry.getId());
    }

    // MODEL

    /** A list entry, a recipe—unless it represents a KubeJS filter. */
    public record ListedItem(Recipe recipe, JsonObject removal, JsonObject replacement)
    {
        /**
         * Filters match on their JSON text, recipes on name, type or any entry id. The search text
         * is already lower case, so only the name and JSON are lowered here.
         */
        boolean matches(String search)
        {
            if (removal != null) {
                return removal.toString().toLowerCase().contains(search);
            }
            if (replacement != null) {
                return replacement.toString().toLowerCase().contains(search);
            }
            return recipe.getName().toLowerCase().contains(search)
                    || recipe.getType().toString().contains(search)
                    || recipe.getEntries().stream().anyMatch(entry -> entry.getId().toString().contains(search));
        }
    }

    /**
     * Keeps the status and replaced flag computed in refreshList, so the tint, color and tooltip
     * reuse them.
     */
    private static class RecipeListEntry extends CoreList.Entry<ListedItem>
    {
        private final Status status;
        private final boolean replaced;

        private RecipeListEntry(Recipe recipe, Status status, boolean replaced)
        {
            super(recipe.getName(), new ListedItem(recipe, null, null), getIcon(recipe), null);
            this.status = status;
            this.replaced = replaced;
        }

        private boolean isPending()
        {
            return status == Status.PENDING_REMOVAL || status == Status.PENDING_DELETION;
        }

        @Override
        protected int getTint()
        {
            // A pending status wins over the replaced tint; 0 draws no tint.
            return isPending() ? PENDING_TINT : replaced ? REPLACED_TINT : 0;
        }

        @Override
        protected int getTextColor(boolean selected, boolean hovered)
        {
            if (isPending()) {
                return 0xFFFF6B6B;
            }
            // OWN recipes are gold unless selected, which falls back to the default color.
            if (status == Status.OWN && !selected) {
                return 0xFFFFC94A;
            }
            return super.getTextColor(selected, hovered);
        }

        private static Identifier getIcon(Recipe recipe)
        {
            // The icon is the first output, else the first input that is not a tag, else none.
            if (!recipe.getOutputs().isEmpty()) {
                return recipe.getOutputs().get(0).getId();
            }
            // a tag has no single item to show
            if (!recipe.getInputs().isEmpty() && !recipe.getInputs().get(0).isTag()) {
                return recipe.getInputs().get(0).getId();
            }
            return null;
        }

        /** The same input listed once per slot it fills is shown only once, with its total count. */
        @Override
        public CoreTooltip getTooltip(int width)
        {
            Recipe recipe = getValue().recipe();
            Identifier icon = getIcon(recipe);
            // Titled by the first output's item name, or the recipe name when there is no output.
            String title = recipe.getOutputs().isEmpty()
                    ? recipe.getName() : itemName(recipe.getOutputs().get(0).getId());
            CoreTooltip tooltip = CoreTooltip.create()
                    .title(title, icon)
                    .subtitle(recipe.getName())
                    .subtitle(recipe.getType().toString());
            switch (status)
            {
                case OWN -> tooltip.text("Made with Craft Creator", 0xFFFFC94A);
                case PENDING_REMOVAL -> tooltip.text("Removed - /reload to apply", 0xFFFF6B6B);
                case PENDING_DELETION -> tooltip.text("Deleted - /reload to apply", 0xFFFF6B6B);
                default -> {}
            }
            if (replaced) {
                tooltip.text("Items replaced with KubeJS", REPLACED_TEXT);
            }

            if (!recipe.getInputs().isEmpty())
            {
                tooltip.separator().text("Ingredients", 0xFF8A8A8A);
                // Duplicate inputs are merged under their id, with # for tags, summing counts of
                // at least 1; LinkedHashMap keeps first-seen order. E.g. four plank entries of
                // count 1 give one "4x" line.
                Map<String, Integer> counts = new LinkedHashMap<>();
                Map<String, RecipeEntry> firsts = new LinkedHashMap<>();
                for (RecipeEntry input : recipe.getInputs())
                {
                    String key = (input.isTag() ? "#" : "") + input.getId();
                    counts.merge(key, Math.max(1, input.getCount()), Integer::sum);
                    // The first entry of each key supplies its icon and name.
                    firsts.putIfAbsent(key, input);
                }
                counts.forEach((key, count) -> addEntryLine(tooltip, firsts.get(key), count, 0xFFE0E0E0));
            }
            if (!recipe.getOutputs().isEmpty())
            {
                tooltip.separator().text("Result", 0xFF8A8A8A);
                // Outputs are listed one line each without merging, in green.
                recipe.getOutputs().forEach(output -> addEntryLine(tooltip, output, Math.max(1, output.getCount()), 0xFF7BE07B));
            }

            if (!recipe.getInfos().getParameters().isEmpty())
            {
                tooltip.separator();
                recipe.getInfos().getParameters()
                        .forEach(param -> tooltip.entry(RecipeParameterFormat.name(param.getName()),
                                RecipeParameterFormat.value(param.getName(), param.getRawValue())));
            }
            return tooltip;
        }

        private static void addEntryLine(CoreTooltip tooltip, RecipeEntry entry, int count, int color)
        {
            // The icon is the first possible item, even for a tag; the count shows only above 1.
            List<Identifier> items = getPossibleItems(entry);
            Identifier icon = items.isEmpty() ? null : items.get(0);
            String name = entry.isTag() ? "#" + entry.getId() : itemName(entry.getId());
            tooltip.item(icon, (count > 1 ? count + "x " : "") + name, color);
        }

        private static String itemName(Identifier itemId) {
            return getRenderAdapter().getItemName(new CoreItemStack(itemId, 1));
        }
    }

    private static class RemovalListEntry extends CoreList.Entry<ListedItem>
    {
        private RemovalListEntry(JsonObject filter)
        {
            // Labelled with every key and value of the filter, and has no icon.
            super(describe(filter), new ListedItem(null, filter, null), null);
        }

        private static String describe(JsonObject filter)
        {
            List<String> parts = new ArrayList<>();
            // E.g. a filter with only an id reads "id: " followed by the id; each value must be a
            // JSON primitive.
            filter.entrySet().forEach(e -> parts.add(e.getKey() + ": " + e.getValue().getAsString()));
            return String.join(", ", parts);
        }
    }

    private static class ReplacementListEntry extends CoreList.Entry<ListedItem>
    {
        private ReplacementListEntry(JsonObject replacement)
        {
            // Labelled by RecipeFilters.describe, with the target item as icon.
            super(RecipeFilters.describe(replacement), new ListedItem(null, null, replacement), getIcon(replacement), null);
        }

        private static Identifier getIcon(JsonObject replacement)
        {
            // A target starting with # is a tag and gets no icon; anything else is parsed as an
            // item id.
            String to = replacement.get("to").getAsString();
            return to.startsWith("#") ? null : Identifier.from(to);
        }
    }

    /**
     * needsKubeJs hides a tab in initElements when KubeJS is not loaded; label and tooltip go to
     * the tab's button.
     */
    private enum Tab
    {
        ALL("All", "Every recipe of the game", false),
        ADDED("Added", "Recipes added with Craft Creator", false),
        REPLACED("Replaced", "Items replaced with KubeJS", true),
        REMOVED("Removed", "Recipes removed with KubeJS", true);

        private final String label;
        private final String tooltip;
        private final boolean needsKubeJs;

        Tab(String label, String tooltip, boolean needsKubeJs)
        {
            this.label = label;
            this.tooltip = tooltip;
            this.needsKubeJs = needsKubeJs;
        }
    }

    /**
     * Nothing is persisted: load ignores its input and save returns an empty object.
     */
    public static class RecipeManagementScreenData implements ScreenData
    {
        @Override
        public void load(JsonObject jsonObject)
        {

        }

        @Override
        public JsonObject save()
        {
            return new JsonObject();
        }
    }
}
