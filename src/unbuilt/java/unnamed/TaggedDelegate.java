/*
 * Acts as one multi-purpose delegate whose role is picked by the integer kind, while a single
 * value field holds the object that role works on. That object can be a content info or its
 * builder, a flat header name/value list, a pair of diff lists, a menu presenter or popup
 * controller, a JSON adapter, a reflective constructor, a view-model source or a layout receiving
 * window insets. Each constructor fixes kind and stores or builds value, and each interface method
 * casts value to the type it needs, so calling a method meant for another kind fails with
 * ClassCastException. A static method separately checks the stored Favorite table schema against
 * the expected one.
 */
package unnamed;

import android.content.ClipData;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class TaggedDelegate implements
        ModelFactory, HoverCallback, ConnectionCallback, ContentBuilder, ContentSource, SizeCallback,
        BodyConverter, InstanceConstructor, MenuCallback, PresenterCallback, InsetsListener {

    /**
     * Its type depends on which constructor ran, and every method casts it to the type its role
     * expects.
     */
    public Object value;

    public static TaggedDelegate instance;
    public final int kind;

    public static final ConfigOptions DEFAULT_CONFIG = new ConfigOptions(0,0,0,false, false);

    /**
     * Creates the shared instance lazily on the first call, under the class lock. That instance
     * has kind 0 and, because the (int, boolean) constructor sets nothing else, a null value.
     */
    public static synchronized TaggedDelegate getInstance() {
        if (instance == null) {
            instance = new TaggedDelegate(0, false);
        }
        return instance;
    }

    public static ValidationResult verifyFavoriteTable(SupportDatabase db){
        HashMap<String, TableColumn> hashMap = new HashMap<String,TableColumn>(4);
        hashMap.put("id", new TableColumn("id", "INTEGER", false, 1, null, 1));
        hashMap.put("address", new TableColumn("address", "TEXT", false, 0, null, 1));
        hashMap.put("lat", new TableColumn("lat", "REAL", false, 0, null, 1));
        hashMap.put("lng", new TableColumn("lng", "REAL", false, 0, null, 1));
        TableSchema pVar = new TableSchema(hashMap, new HashSet<ForeignKeyInfo>(0), new HashSet<IndexInfo>(0));

        // Columns as currently stored in the database
        Cursor columnCursor = db.query("PRAGMA table_info(`Favorite`)");
        Map columns;
        try {
            if (columnCursor.getColumnCount() <= 0) {
                columns = EmptyMap.INSTANCE;
            } else {
                int nameIndex = columnCursor.getColumnIndex("name");
                int typeIndex = columnCursor.getColumnIndex("type");
                int notNullIndex = columnCursor.getColumnIndex("notnull");
                int pkIndex = columnCursor.getColumnIndex("pk");
                int defaultIndex = columnCursor.getColumnIndex("dflt_value");
                MapBuilder columnMap = new MapBuilder();
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameIndex);
                    String type = columnCursor.getString(typeIndex);
                    boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                    int primaryKeyPosition = columnCursor.getInt(pkIndex);
                    String defaultValue = columnCursor.getString(defaultIndex);
                    // A null name or type fails the check before the column is recorded.
                    Checks.checkExpression("name", name);
                    Checks.checkExpression("type", type);
                    columnMap.put(name, new TableColumn(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                }
                columns = columnMap.build();
            }
        } catch (Throwable e) {
            CommonUtils.closeFinally(columnCursor, e);
            throw e;
        }
        CommonUtils.closeFinally(columnCursor, null);

        // Foreign keys, built from the first row (seq 0) of each key id
        Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`Favorite`)");
        SetBuilder foreignKeys;
        try {
            int idIndex = foreignKeyCursor.getColumnIndex("id");
            int seqIndex = foreignKeyCursor.getColumnIndex("seq");
            int tableIndex = foreignKeyCursor.getColumnIndex("table");
            int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            // The helper reads every row's column mapping first, which moves the cursor past its
            // rows. Moving back to -1 lets the loop below start again at the first row.
            List mappings = RoomHelpers.readForeignKeyColumns(foreignKeyCursor);
            foreignKeyCursor.moveToPosition(-1);
            SetBuilder keyBuilder = new SetBuilder();
            while (foreignKeyCursor.moveToNext()) {
                // A multi-column key has one row per column, numbered seq 0, 1 and so on. Only the
                // seq 0 row creates the key, and its from/to lists are gathered from all mappings
                // that share its id. For example, key id 0 with rows seq 0 and 1 yields one
                // ForeignKeyInfo with two columns on each side.
                if (foreignKeyCursor.getInt(seqIndex) != 0) {
                    continue;
                }
                int id = foreignKeyCursor.getInt(idIndex);
                ArrayList fromColumns = new ArrayList<>();
                ArrayList toColumns = new ArrayList<>();
                ArrayList<ForeignKeyColumn> matching = new ArrayList<>();
                for (Object entry : mappings) {
                    if (((ForeignKeyColumn) entry).id == id) {
                        matching.add((ForeignKeyColumn) entry);
                    }
                }
                for (ForeignKeyColumn mapping : matching) {
                    fromColumns.add(mapping.from);
                    toColumns.add(mapping.to);
                }
                String table = foreignKeyCursor.getString(tableIndex);
                Checks.checkExpression("cursor.getString(tableColumnIndex)", table);
                String onDelete = foreignKeyCursor.getString(onDeleteIndex);
                Checks.checkExpression("cursor.getString(onDeleteColumnIndex)", onDelete);
                String onUpdate = foreignKeyCursor.getString(onUpdateIndex);
                Checks.checkExpression("cursor.getString(onUpdateColumnIndex)", onUpdate);
                keyBuilder.add(new ForeignKeyInfo(table, onDelete, onUpdate, fromColumns, toColumns));
            }
            foreignKeys = KtUtils.buildSet(keyBuilder);
        } catch (Throwable e) {
            CommonUtils.closeFinally(foreignKeyCursor, e);
            throw e;
        }
        CommonUtils.closeFinally(foreignKeyCursor, null);

        // Indices created by CREATE INDEX; null when they cannot be read completely
        Cursor indexCursor = db.query("PRAGMA index_list(`Favorite`)");
        SetBuilder indices;
        try {
            int nameIndex = indexCursor.getColumnIndex("name");
            int originIndex = indexCursor.getColumnIndex("origin");
            int uniqueIndex = indexCursor.getColumnIndex("unique");
            // If any of these columns is absent, the index set is null rather than empty.
            if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                indices = null;
            } else {
                SetBuilder indexBuilder = new SetBuilder();
                boolean complete = true;
                while (indexCursor.moveToNext()) {
                    // Only origin "c" rows, which are indices made by CREATE INDEX, count here;
                    // rows for UNIQUE or PRIMARY KEY constraints are skipped.
                    if (!"c".equals(indexCursor.getString(originIndex))) {
                        continue;
                    }
                    String name = indexCursor.getString(nameIndex);
                    boolean unique = indexCursor.getInt(uniqueIndex) == 1;
                    Checks.checkExpression("name", name);
                    IndexInfo index = RoomHelpers.readIndex(db, name, unique);
                    // If any index's details cannot be read, the whole set becomes null rather
                    // than a partial set.
                    if (index == null) {
                        complete = false;
                        break;
                    }
                    indexBuilder.add(index);
                }
                indices = complete ? KtUtils.buildSet(indexBuilder) : null;
            }
        } catch (Throwable e) {
            CommonUtils.closeFinally(indexCursor, e);
            throw e;
        }
        CommonUtils.closeFinally(indexCursor, null);

        TableSchema p = new TableSchema(columns, foreignKeys, indices);

        // TableSchema equality alone decides the outcome.
        if (!pVar.equals(p)) {
            String concat = "Favorite(io.github.exampledev.gpssetter.room.Favorite).\n Expected:\n" + pVar + "\n Found:\n" + p;
            return new ValidationResult(false, concat);
        }
        return new ValidationResult(true, null);
    }

    @Override
    public void onResult(ConnectionStatus frame) {
        // Status code 0 gives i = 1 and takes the first branch, which calls the client with null.
        // Any other code is passed to the FailureListener held as the value of a TaggedHolder
        // taken from the client, and the code is dropped when that holder is null.
        int i = frame.statusCode == 0 ? 1 : 0;
        com.google.android.gms.common.internal.a client = (ServiceClient) value;
        if (i != 0) {
            client.m(null, client.w);
            return;
        }
        TaggedHolder holder = client.o;
        if (holder != null) {
            ((FailureListener) holder.value).onFailure(frame);
        }
    }

    public TaggedDelegate(int i) {
        this.kind = i;
        // Kind 15 gets a TimeoutPool in minutes, and kind 26 gets an empty ArrayList with room for
        // 20 entries, the flat list shape the pair methods cast value to. Any other kind gets a
        // NodeProviderWrapper around this delegate.
        switch (this.kind) {
            case 15:
                this.value = new TimeoutPool(TimeUnit.MINUTES);
                return;
            case 26:
                this.value = new ArrayList(20);
                return;
            default:
                this.value = new NodeProviderWrapper(this);
        }
    }

    public TaggedDelegate(JsonEngine engine, JsonValueAdapter adapter) {
        // Kind 25 keeps only the adapter that readJson uses; the engine argument is not stored.
        this.kind = 0x19;
        this.value = adapter;
    }

    public TaggedDelegate(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }
    /**
     * Kind 18 holds a finished ContentInfo and rejects null at construction; the getters and
     * toString rely on it.
     */
    public TaggedDelegate(ContentInfo contentInfo) {
        this.kind = 18;
        this.value = Objects.requireNonNull(contentInfo);
    }

    /**
     * Kind 17 holds a ContentInfo.Builder made from the clip and the int argument; the setters and
     * build2 cast value to that builder.
     */
    public TaggedDelegate(ClipData clipData, int i) {
        this.kind = 17;
        this.value = ContentInfoHelper.createBuilder(clipData, i);
    }
    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.value).getClip();
    }

    /**
     * Validates the name and value, then drops every pair whose name matches case-insensitively
     * before appending. Afterwards exactly one pair with this name remains, at the end of the
     * list.
     */
    public void replacePair(String str, String str2) {
        HeaderChecks.checkName(str);
        HeaderChecks.checkValue(str2, str);
        removePair(str);
        addPair(str, str2);
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) this.value).getSource();
    }

    /**
     * Builds the ContentInfo and wraps it in a new kind-18 delegate, so the result answers
     * getClip2, getFlags2 and getSource2.
     */
    @Override
    public ContentInfoWrapper build2() {
        ContentInfo build = ((ContentInfo.Builder) this.value).build();
        return new ContentInfoWrapper(new TaggedDelegate(build));
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    @Override
    public void setSize(int size) {
    }

    @Override
    public void setSource(int i) {
        ContentInfoHelper.setSource(((ContentInfo.Builder) this.value), i);
    }

    /**
     * Forwards the range to the adapter inside the AdapterHolder value; insertRange does the same
     * for insertions.
     */
    public void removeRange(int positionStart, int itemCount) {
        ((AdapterHolder) this.value).adapter.notifyRangeRemoved(positionStart, itemCount);
    }

    public void insertRange(int positionStart, int itemCount) {
        ((AdapterHolder) this.value).adapter.notifyRangeInserted(positionStart, itemCount);
    }

    public int getOldListSize() {
        return ((DiffLists) this.value).oldItems.size();
    }

    public int getNewListSize() {
        return ((DiffLists) this.value).newItems.size();
    }

    /**
     * When both entries are present, equal ListEntry objects count as the same item. Exactly one
     * null is treated as impossible and raises AssertionError, while two nulls count as the same.
     */
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        DiffLists lists = (DiffLists) this.value;
        Object a = lists.oldItems.get(oldItemPosition);
        Object b = lists.newItems.get(newItemPosition);
        if (a != null && b != null) {
            ((ItemDiffCallback) lists.differ.config.itemCallback).getClass();
            return ((ListEntry) a).equals((ListEntry) b);
        }
        if (a != null || b != null) {
            throw new AssertionError();
        }
        return true;
    }

    public boolean performAction(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Compares the entries' data fields with a null-tolerant equality check. When only one entry
     * is null the result is false, and when both are null it is true.
     */
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DiffLists lists = (DiffLists) this.value;
        Object a = lists.oldItems.get(oldItemPosition);
        Object b = lists.newItems.get(newItemPosition);
        if (a != null && b != null) {
            ((ItemDiffCallback) lists.differ.config.itemCallback).getClass();
            ListEntry oldEntry = (ListEntry) a;
            ListEntry newEntry = (ListEntry) b;
            return Checks.areEqual(oldEntry.data, newEntry.data);
        }
        return a == null && b == null;
    }

    @Override
    public void scheduleMessage(MenuModel menu, MenuItemModel item) {
        MenuPopupController controller = (MenuPopupController) this.value;
        Handler handler = controller.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList popups = controller.popups;
        int size = popups.size();
        int i = 0;
        while (true) {
            // Reaching the end without a match sets i to -1, and nothing is posted.
            if (i >= size) {
                i = -1;
                break;
            }
            if (menu == ((PopupEntry) popups.get(i)).menu) {
                break;
            }
            i++;
        }
        if (i == -1) {
            return;
        }
        // The task gets the entry after the match, or null when the match is the last entry. With
        // three popups and a match at index 2, i2 is 3, which is not below 3, so null is passed.
        int i2 = i + 1;
        controller.handler.postAtTime(new HoverTask(this, i2 < popups.size() ? (PopupEntry) popups.get(i2) : null,
                item,
                menu
        ), menu,
                SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.setLinkUri(((ContentInfo.Builder) this.value), linkUri);
    }

    @Override
    public void setFlags(int i) {
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras(((ContentInfo.Builder) this.value), extras);
    }

    /**
     * Returns false for the presenter's own menu. Any other menu is cast to SubMenuModel, and its
     * item id is recorded as the open sub-menu before the presenter's callback, if any, decides
     * the result.
     */
    @Override
    public boolean setCurrentItem(MenuModel menu) {
        BasePresenter presenter = (BasePresenter) this.value;
        if (menu == presenter.menu) {
            return false;
        }
        presenter.openSubMenuId = ((SubMenuModel) menu).menuItem.itemId;
        PresenterCallback callback = presenter.callback;
        if (callback != null) {
            return callback.setCurrentItem(menu);
        }
        return false;
    }

    @Override
    public void onItemSelected(MenuModel menu, boolean z) {
        // A sub-menu selection first closes the menu tree from its root; the presenter's callback,
        // if set, is told afterwards.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((BasePresenter) this.value).callback;
        if (callback != null) {
            callback.onItemSelected(menu,z);
        }
    }

    /**
     * Calls the stored no-argument constructor. Instantiation and invocation failures become
     * RuntimeException, and an invocation failure carries the exception the constructor itself
     * threw rather than the wrapper; IllegalAccessException becomes AssertionError.
     */
    @Override
    public Object newInstance() {
        Constructor<Object> constructor = (Constructor<Object>) this.value;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e2) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e3.getTargetException());
        } catch (IllegalAccessException e5) {
            throw new AssertionError(e5);
        }
    }

    /**
     * Decodes an HTTP body with the stored adapter. The character reader is created once and
     * cached on the body, so later calls reuse it.
     */
    @Override
    public Object readJson(Object obj) {
        HttpBody body = (HttpBody) obj;
        BodyReader reader = body.reader;
        if (reader == null) {
            ByteSource source = body.source();
            ContentType contentType = body.contentType();
            // UTF-8 applies when the body has no content type, names no charset, or names one that
            // Charset.forName rejects. Both the illegal-name and the unsupported-charset errors
            // are IllegalArgumentException subclasses.
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                try {
                    String charsetName = contentType.charset;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // Unknown charset: keep UTF-8
                }
            }
            reader = new BodyReader(source, charset);
            body.reader = reader;
        }
        JsonTextReader jsonReader = new JsonTextReader(reader);
        Object read;
        try {
            read = ((JsonValueAdapter) this.value).read(jsonReader);
            // After the value is read, the reader must report token 10; anything else means
            // trailing content and raises JsonStateException.
            if (jsonReader.peek() != 10) {
                throw new JsonStateException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether reading succeeds or throws.
            body.close();
        }
        return read;
    }

    @Override
    public String toString() {
        // Only kind 18 has a custom form, which shows the wrapped ContentInfo.
        switch (this.kind) {
            case 18:
                return "ContentInfoCompat{" + ((ContentInfo) value) + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Sets kind only, so value stays null.
     */
    public TaggedDelegate(int i, boolean z) {
        this.kind = i;
    }
    /**
     * Kind 12 holds a target that is checked to be non-null.
     */
    public TaggedDelegate(DelegateTarget target) {
        int i = 12;
        this.kind = i;
        RoomHelpers.checkNotNull(target);
        this.value = target;
    }

    public void flushPending() {
        ((PendingHost) this.value).queue.flush();
    }

    /**
     * Kind 20 keeps the singleton component and does not store the builder argument. A kind-27
     * delegate can wrap this one to reach that component.
     */
    public TaggedDelegate(AppSingletonComponent component, RetainedComponentBuilder builder) {
        this.kind = 0x14;
        this.value = component;
    }

    @Override
    public BaseViewModel create(Class cls, ExtrasBundle creationExtras) {

        // Kind 5 builds a retained component holder, and kind 27 resolves the class through a
        // component's provider map. Any other kind, such as 29, searches the initializer array.
        switch (this.kind) {
            case 0x5: {
                // The holder carries the creation extras, next to a builder made from the
                // singleton component that is reached through the stored value's entry point.
                TaggedHolder holder = new TaggedHolder(0xf, false);
                holder.value = creationExtras;

                AppSingletonComponent singleton = ((AppSingletonComponent) (RetainedEntryPoint) CommonUtils
                        .entryPointOf((androidx.activity.a) this.value, RetainedEntryPoint.class)).singleton;
                return new RetainedComponentHolder(new RetainedComponentBuilder(singleton), holder);
            }
            case 27: {
                ViewModelLifecycle lifecycle = new ViewModelLifecycle();
                KtUtils.createSavedStateHandle(creationExtras);

                // Here value is another delegate whose own value is the AppSingletonComponent,
                // such as one built with kind 20.
                TaggedDelegate parent = (TaggedDelegate) value;
                ViewModelComponentImpl component = new ViewModelComponentImpl();
                component.mainViewModelProvider = new MainViewModelProvider((AppSingletonComponent) parent.value);
                ViewModelComponentImpl entryPoint = (ViewModelComponentImpl) (ViewModelEntryPoint) EntryPointUtils
                        .fromComponent(ViewModelEntryPoint.class, component);
                entryPoint.getClass();
                int state = EntryPointUtils.state;
                // The map has a single class-name key, so only that view model gets a provider;
                // for any other class, provider is null.
                ValueProvider provider = (ValueProvider) Collections.singletonMap(
                        "io.github.exampledev.gpssetter.ui.viewmodel.MainViewModel",
                        entryPoint.mainViewModelProvider).get(cls.getName());
                ExtrasKey key = HiltKeys.CREATION_CALLBACK;
                CreationCallback callback = (CreationCallback) creationExtras.map.get(key);
                ((ViewModelComponentImpl) (ViewModelEntryPoint) EntryPointUtils
                        .fromComponent(ViewModelEntryPoint.class, component)).getClass();
                Object assistedFactory = Collections.emptyMap().get(cls);
                BaseViewModel viewModel;
                // Without an assisted factory, a creation callback is an error and a provider is
                // required. With one, a provider is an error and a callback is required, which is
                // then invoked with the factory. The factory map here is empty, so the first
                // branch is the one taken.
                if (assistedFactory == null) {
                    if (callback != null) {
                        throw new IllegalStateException("Found creation callback but class " + cls.getName()
                                + " does not have an assisted factory specified in @HiltViewModel.");
                    }
                    if (provider == null) {
                        throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + cls.getName()
                                + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }
                    viewModel = (BaseViewModel) provider.get();
                } else {
                    if (provider != null) {
                        throw new AssertionError("Found the @HiltViewModel-annotated class " + cls.getName()
                                + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                    }
                    if (callback == null) {
                        throw new IllegalStateException("Found @HiltViewModel-annotated class " + cls.getName()
                                + " using @AssistedInject but no creation callback was provided in CreationExtras.");
                    }
                    viewModel = (BaseViewModel) callback.invoke(assistedFactory);
                }
                // Clearing the view model also dispatches onCleared to the lifecycle created
                // above.
                viewModel.addCloseable(() -> lifecycle.dispatchOnCleared());

                return viewModel;
            }
            default: {
                BaseViewModel created = null;
                // Every initializer is checked, and when one names cls the instance comes from
                // DefaultInitializer with the extras. When none matches, an
                // IllegalArgumentException naming the class is thrown.
                for (ViewModelInit initializer : (ViewModelInit[]) value) {
                    if (initializer.modelClass.equals(cls)) {
                        created = (BaseViewModel) DefaultInitializer.INSTANCE.invoke(creationExtras);
                    }
                }
                if (created == null) {
                    throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
                }
                return created;
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuModel item, MenuItem menuItem) {
        // The MenuProviderEntry list reached through the toolbar is asked in order, and the first
        // provider that handles the selection ends the click with true. Otherwise a
        // ToolbarItemClickListener from the toolbar, when present, forwards the item to the window
        // callback with feature id 0. With no MenuItemClickListener on the menu view, the click is
        // unhandled.
        final MenuItemClickListener listener = ((ActionMenuView) value).G;
        if (listener != null) {
            ToolbarMenuListener toolbarListener = (ToolbarMenuListener) listener;
            Toolbar toolbar = toolbarListener.toolbar;
            Iterator it = ((CopyOnWriteArrayList) toolbar.M.providers).iterator();
            boolean z = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (((MenuProviderEntry) it.next()).provider.handleSelection()) {
                    z = true;
                    break;
                }
            }
            if (z) {
                return true;
            }
            ToolbarItemClickListener clickListener = toolbar.O;
            if (clickListener != null) {
                return ((ActionBarItemListener) clickListener).actionBar.windowCallback.wrapped
                        .onMenuItemSelected(0, menuItem);
            }
        }
        return false;
    }

    @Override
    public void addListener(MenuModel menu) {
        // Forwards only when the menu view supplies a MenuCallback.
        MenuCallback callback = ((ActionMenuView)value).B;
        if (callback != null) {
            callback.addListener(menu);
        }
    }

    /**
     * The list stores names and values alternately, so names sit at even indices. A
     * case-insensitive match removes the name and its value, and i -= 2 cancels the following step
     * so the pair that slid into place is checked too. For example, removing "a" from
     * [A,1,b,2,a,3] leaves [b,2].
     */
    public void removePair(String str) {
        int i = 0;
        while (i < ((ArrayList<String>)value).size()) {
            ArrayList<String> arrayList = (ArrayList<String>)value;
            if (str.equalsIgnoreCase(arrayList.get(i))) {
                arrayList.remove(i);
                arrayList.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    public NodeInfo createHeaderViewHolder(int i) {
        return null;
    }

    public NodeInfo createViewHolder(int i) {
        return null;
    }

    public void replaceItems(int oldItemPosition, int newItemPosition) {
        DiffLists lists = (DiffLists) this.value;
        Object a = lists.oldItems.get(oldItemPosition);
        Object b = lists.newItems.get(newItemPosition);
        // Both positions must hold entries; a null on either side raises AssertionError.
        if (a == null || b == null) {
            throw new AssertionError();
        }
        Object obj = lists.differ.config.itemCallback;
    }

    @Override
    public void cancelMessages(MenuModel menu, MenuItemModel item) {
        ((MenuPopupController)value).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Appends the name and the trimmed value as two consecutive entries, so ("X", " v ") adds X
     * then v. Unlike replacePair, it does no validation and no de-duplication.
     */
    public void addPair(String str, String str2) {
        ArrayList<String> pairs = (ArrayList<String>)value;
        pairs.add(str);
        pairs.add(str2.trim());
    }

    public TaggedDelegate(EditText editText) {
        // Kind 21 wraps the EditText in an EditTextWrapper.
        this.kind = 21;
        this.value = new EditTextWrapper(editText, 18);
    }

    public TaggedDelegate(TextView textView) {
        this.kind = 22;
        this.value = new TextViewHelper(textView);
    }

    /**
     * Kind 29 keeps the initializer array after a null check; create's default branch searches it.
     */
    public TaggedDelegate(ViewModelInit[] initializers) {
        this.kind = 29;
        Checks.checkParameter("initializers",initializers);
        this.value = initializers;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        // Kind 7 handles an AppBarLayout and any other kind a CoordinatorLayout, and both branches
        // return the insets unchanged. Stored state, the drawing flag and layout are refreshed
        // only when the stored insets differ, so repeated identical insets cause no relayout.
        switch (this.kind) {
            case 7:
                AppBarLayout appBarLayout = (AppBarLayout) value;
                appBarLayout.getClass();
                WeakHashMap weakHashMap = ViewHelper.viewMap;
                boolean fitsSystemWindows = appBarLayout.getFitsSystemWindows();
                InsetsCompat appliedInsets = null;
                // The bar keeps the insets only while it fits system windows; otherwise null is
                // compared and stored.
                if (fitsSystemWindows) {
                    appliedInsets = insets;
                }
                if (!Objects.equals(appBarLayout.m, appliedInsets)) {
                    appBarLayout.m = appliedInsets;
                    appBarLayout.setWillNotDraw(!(appBarLayout.A != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                break;
            default:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.value;
                if (!Objects.equals(coordinatorLayout.t, insets)) {
                    coordinatorLayout.t = insets;
                    // A positive top inset, such as 24, makes the layout draw. A top inset of 0
                    // with no background makes it skip drawing.
                    boolean z = insets.getSystemWindowTop() > 0;
                    coordinatorLayout.u = z;
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
                    InsetsImpl insetsImpl = insets.impl;
                    if (!insetsImpl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap2 = ViewHelper.viewMap;
                            if (childAt.getFitsSystemWindows() && ((CoordinatorParams) childAt.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
        }
        return insets;
    }
}
