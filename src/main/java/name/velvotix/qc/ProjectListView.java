package name.velvotix.qc;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The list of schematics or libraries that the core sends. A tap asks the core to open the entry.
 */
public class ProjectListView extends ListView {
    public enum ListType {PROJECTS, LIBRARIES}
    public enum SortMode {BY_NAME, BY_CREATED_TIME, BY_CHANGED_TIME}

    static public ListType listType = ListType.PROJECTS;
    static public SortMode sortMode = SortMode.BY_CHANGED_TIME;

    public final ArrayList<ProjectInfo> items = new ArrayList<ProjectInfo>();
    private final BaseAdapter adapter;

    public ProjectListView(final StartActivity activity) {
        super(activity);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return items.size(); }
            @Override
            public Object getItem(int position) { return items.get(position); }
            @Override
            public long getItemId(int position) { return items.get(position).createdTime; }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextRowView row = convertView instanceof TextRowView ? (TextRowView) convertView : new TextRowView(activity);
                ProjectInfo info = items.get(position);
                row.label = info.title;
                row.value = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(info.changedTime * 1000L));
                row.invalidate();
                return row;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.toCpp(8, 720897, items.get(position).createdTime, null);
            }
        });
    }

    /**
     * The row text size in pixels. It reads only the system resources, so it works before any
     * activity exists.
     */
    static public int getTextHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The list comes as createdTime, changedTime and title triples separated by \u0002; an entry
     * with a bad number is skipped.
     */
    public void loadItems(String list) {
        items.clear();
        String[] split_ = list.split("\u0002");
        for (int i = 0; i + 2 < split_.length; i += 3)
            try {
                ProjectInfo info = new ProjectInfo();
                info.createdTime = Integer.parseInt(split_[i]);
                info.changedTime = Integer.parseInt(split_[i + 1]);
                info.title = split_[i + 2];
                items.add(info);
            } catch (NumberFormatException e) {}
        setSortMode(sortMode);
    }

    /**
     * Names sort A to Z ignoring case; times sort newest first.
     */
    public void setSortMode(final SortMode mode) {
        sortMode = mode;
        Collections.sort(items, new Comparator<ProjectInfo>() {
            @Override
            public int compare(ProjectInfo a, ProjectInfo b) {
                switch (mode) {
                    case BY_NAME: return a.title.compareToIgnoreCase(b.title);
                    case BY_CREATED_TIME: return Integer.compare(b.createdTime, a.createdTime);
                    default: return Integer.compare(b.changedTime, a.changedTime);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    public ProjectInfo findByCreatedTime(int createdTime) {
        for (ProjectInfo info : items)
            if (info.createdTime == createdTime)
                return info;
        return null;
    }
}
