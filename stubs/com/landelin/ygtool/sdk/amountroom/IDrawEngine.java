// Stand-in for the measuring tool's native drawing engine (a renderer), which cannot be had: it keeps
// the drawing as lists and answers the commands that callers read back.
package com.landelin.ygtool.sdk.amountroom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain Java stand-in for the native drawing engine behind idraw. The drawing is kept as lists:
 * rooms, and the components inserted into them (doors, windows, sockets, furniture...), each as the
 * JSON description it was inserted with, plus the blocks (plan and elevation files) loaded for
 * components. It answers the commands whose results callers read back (selection, statistics,
 * saved JSON, emptiness, loaded blocks) and keeps the view mode, selection, wall lock and undo and
 * redo. It does no geometry: touches select nothing, and the shape commands (InsertCorner,
 * CombineRoom, RotateDoor, RenewEdge, the partition cut, ViewportGradient, QuestionNext) change no
 * list. Not thread-safe: idraw calls it while holding its lock.
 */
class IDrawEngine
{
    /**
     * A room, or a component with the room it was inserted into (null when there was none).
     */
    static class Item
    {
        JSONObject props;
        Item room;
        boolean locked;     // rooms only: walls fixed by FixWall

        Item(JSONObject props, Item room)
        {
            this.props = props;
            this.room = room;
        }

        YG_TYPE type()
        {
            return typeOf(props.optString("type"));
        }

        boolean isRoom()
        {
            return type() == YG_TYPE.ROOM;
        }

        String name()
        {
            return props.optString("name", props.optString("label"));
        }
    }

    /** Keys of the saved JSON that are not part of an item's description. */
    static final String ROOMS = "rooms", COMPONENTS = "components", ROOM_INDEX = "room-index", FIXED = "walls-fixed";

    /** Statistics keys, in the units the statistics screen converts from (mm, mm², counts). */
    static final String[] FIGURES = {
        "volume", "wall-area", "wall-net-area", "door-area", "window-area", "floor-area",
        "floor-perimeter", "ceil-perimeter", "ceil-height", "wireline-length",
        "cool-water-pipe-length", "warm-water-pipe-length", "door-number", "window-number",
        "switch-number", "socket-number", "wall-light-number", "cool-water-outlet-number",
        "cool-water-inlet-number", "warm-water-outlet-number", "warm-water-inlet-number",
        "floor-object-number", "floor-furniture-number", "floor-appliance-number" };

    static final String TEST_ROOM = "{\"type\":\"room\",\"name\":\"测试房间\",\"length\":4000,\"width\":3000,\"thick\":125,\"height\":2800}";

    static final int MAX_UNDO = 50;

    final List<Item> items = new ArrayList<Item>();
    final Map<String, String> blocks = new HashMap<String, String>();
    private final ArrayDeque<String> undo = new ArrayDeque<String>();
    private final ArrayDeque<String> redo = new ArrayDeque<String>();

    YG_VIEWMODE mode = YG_VIEWMODE.OBSERVATION_VIEW;
    Item selection;
    /** The room shown by the edit, expansion and partition views; null in the others. */
    Item editRoom;
    boolean endpointInserts;
    String jsonBuffer = "";
    /** Name of the sound the last command asks for, or null. */
    String sound;

    // Settings handed over by idraw for the renderer.
    String graphPath;
    int pixelsPerInch;
    int backgroundColor;
    int fontSize;
    String fontPath, fallbackFontPath;
    int viewWidth, viewHeight;

    /**
     * Runs one command. Queries (SystemIsEmpty, BlockExists) return their answer; the others
     * return whether they were carried out. Results for the caller go to jsonBuffer.
     */
    boolean command(String command, String json)
    {
        sound = null;
        switch (command)
        {
            case "Insert":              return insert(json);
            case "SetSelection":        return setSelection(json);
            case "RemoveSelection":     return removeSelection();
            case "CopySelection":       return copySelection();
            case "FixWall":             return fixWall();
            case "Undo":                return restore(undo, redo);
            case "Redo":                return restore(redo, undo);
            case "GetSelection":
                jsonBuffer = selection == null ? "{}" : selection.props.toString();
                return selection != null;
            case "SaveToJson":
                jsonBuffer = save();
                return true;
            case "LoadFromJson":
                if (!load(json)) return false;
                undo.clear();
                redo.clear();
                mode = YG_VIEWMODE.OBSERVATION_VIEW;
                return true;
            case "MakeStatistics":
                jsonBuffer = statistics();
                return !jsonBuffer.isEmpty();
            case "SystemIsEmpty":       return rooms().isEmpty();
            case "BlockExists":         return blockExists(json);
            case "EnterRoomEditView":   return enterRoomView(YG_VIEWMODE.ROOM_EDIT_VIEW);
            case "EnterExpansionView":  return enterRoomView(YG_VIEWMODE.ROOM_EXPANSION_VIEW);
            case "EnterRotationView":
                mode = YG_VIEWMODE.ROTATION_VIEW;
                selection = null;
                editRoom = null;
                return true;
            case "PartitionRoom":
                if (mode != YG_VIEWMODE.ROOM_EDIT_VIEW) return false;
                mode = YG_VIEWMODE.ROOM_PARTITION_VIEW;
                selection = null;
                endpointInserts = false;
                return true;
            case "StepForward":
                if (mode != YG_VIEWMODE.ROOM_PARTITION_VIEW) return false;
                endpointInserts = true;
                return true;
            case "Quit":                return quit();
            case "Reset":
                reset();
                return true;
            case "LoadTestData":        return insert(TEST_ROOM);
            case "FlushTrackImmediately": return true;
            default:                    return false;
        }
    }

    /** Keeps a downloaded block; an empty download is not kept, so it is fetched again. */
    void insertBlock(String address, String content)
    {
        if (address != null && content != null && !content.isEmpty()) blocks.put(address, content);
    }

    /** Only the window size is kept: hit testing touches is the renderer's work. */
    void event(int type, float x, float y, float x2, float y2)
    {
        if (type == YG_EVENT.EVT_WINDOW_SIZE.ordinal())
        {
            viewWidth = (int) x;
            viewHeight = (int) y;
        }
    }

    boolean canUndo() { return !undo.isEmpty(); }

    boolean canRedo() { return !redo.isEmpty(); }

    YG_TYPE selectedType() { return selection == null ? YG_TYPE.NONE : selection.type(); }

    /** Whether the walls of the room being edited, or of the selection's room, are fixed. */
    boolean locked()
    {
        Item room = editRoom != null ? editRoom : roomOf(selection);
        return room != null && room.locked;
    }

    String editRoomName() { return editRoom == null ? "" : editRoom.name(); }

    List<Item> rooms()
    {
        List<Item> rooms = new ArrayList<Item>();
        for (Item item : items) if (item.isRoom()) rooms.add(item);
        return rooms;
    }

    /**
     * Maps a JSON type such as "door" or "land-socket" to its YG_TYPE. Unknown types are generic
     * blocks.
     */
    static YG_TYPE typeOf(String type)
    {
        try
        {
            YG_TYPE t = YG_TYPE.valueOf(type.trim().toUpperCase(Locale.ROOT).replace('-', '_'));
            return (t == YG_TYPE.NONE || t == YG_TYPE.END) ? YG_TYPE.BLOCKREF : t;
        }
        catch (IllegalArgumentException e)
        {
            return YG_TYPE.BLOCKREF;
        }
    }

    private static JSONObject parse(String json)
    {
        try
        {
            return json == null || json.trim().isEmpty() ? null : new JSONObject(json);
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    private static Item roomOf(Item item)
    {
        return item == null ? null : (item.isRoom() ? item : item.room);
    }

    /** Components go into the room being edited, else the selection's room, else the last room. */
    private Item targetRoom()
    {
        if (editRoom != null) return editRoom;
        Item room = roomOf(selection);
        for (int i = items.size() - 1; room == null && i >= 0; i--)
        {
            if (items.get(i).isRoom()) room = items.get(i);
        }
        return room;
    }

    private boolean insert(String json)
    {
        JSONObject props = parse(json);
        if (props == null) return false;
        record();
        Item item = new Item(props, null);
        if (!item.isRoom()) item.room = targetRoom();
        items.add(item);
        selection = item;
        sound = "hit";
        return true;
    }

    /** Merges the given keys into the selection's description. */
    private boolean setSelection(String json)
    {
        JSONObject values = parse(json);
        if (selection == null || values == null) return false;
        record();
        try
        {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                selection.props.put(key, values.get(key));
            }
        }
        catch (JSONException e)
        {
            return false;
        }
        return true;
    }

    /** A room goes with its components. */
    private boolean removeSelection()
    {
        if (selection == null) return false;
        record();
        Item removed = selection;
        for (Iterator<Item> it = items.iterator(); it.hasNext(); )
        {
            Item item = it.next();
            if (item == removed || item.room == removed) it.remove();
        }
        selection = null;
        return true;
    }

    /** A room is copied with its components; the copy becomes the selection. */
    private boolean copySelection()
    {
        if (selection == null) return false;
        record();
        Item copy = copy(selection, selection.room);
        if (copy.isRoom())
        {
            for (Item item : new ArrayList<Item>(items))
            {
                if (item.room == selection) copy(item, copy);
            }
        }
        selection = copy;
        return true;
    }

    /** Adds a copy of item, in the given room, to the drawing. */
    private Item copy(Item item, Item room)
    {
        try
        {
            Item copy = new Item(new JSONObject(item.props.toString()), room);
            copy.locked = item.locked;
            items.add(copy);
            return copy;
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private boolean fixWall()
    {
        Item room = editRoom != null ? editRoom : roomOf(selection);
        if (room == null) return false;
        record();
        room.locked = !room.locked;
        sound = room.locked ? "hit" : "unlock";
        return true;
    }

    /** From observation the selection's room is entered; from a room view, the same room. */
    private boolean enterRoomView(YG_VIEWMODE view)
    {
        Item room = editRoom != null ? editRoom : roomOf(selection);
        if (room == null) return false;
        editRoom = room;
        mode = view;
        selection = null;
        endpointInserts = false;
        return true;
    }

    /** Partition goes back to room edit; the other views go back to observation. */
    private boolean quit()
    {
        endpointInserts = false;
        if (mode == YG_VIEWMODE.ROOM_PARTITION_VIEW)
        {
            mode = YG_VIEWMODE.ROOM_EDIT_VIEW;
            return true;
        }
        if (mode == YG_VIEWMODE.OBSERVATION_VIEW)
        {
            boolean had = selection != null;
            selection = null;
            return had;
        }
        selection = editRoom;
        editRoom = null;
        mode = YG_VIEWMODE.OBSERVATION_VIEW;
        return true;
    }

    private void reset()
    {
        items.clear();
        undo.clear();
        redo.clear();
        selection = null;
        editRoom = null;
        mode = YG_VIEWMODE.OBSERVATION_VIEW;
        endpointInserts = false;
        jsonBuffer = "";
    }

    /** Keeps the drawing before a change, for Undo. */
    private void record()
    {
        undo.push(save());
        if (undo.size() > MAX_UNDO) undo.removeLast();
        redo.clear();
    }

    /** Undo and Redo: the drawing moves from one stack to the other; the room being edited stays. */
    private boolean restore(ArrayDeque<String> from, ArrayDeque<String> to)
    {
        if (from.isEmpty()) return false;
        int edited = rooms().indexOf(editRoom);
        to.push(save());
        load(from.pop());
        List<Item> rooms = rooms();
        editRoom = edited >= 0 && edited < rooms.size() ? rooms.get(edited) : null;
        if (editRoom == null) mode = YG_VIEWMODE.OBSERVATION_VIEW;
        return true;
    }

    /**
     * {"rooms":[room, ...], "components":[component, ...]}; a component names its room by index
     * in "room-index", and a room with fixed walls has "walls-fixed":true.
     */
    String save()
    {
        try
        {
            List<Item> rooms = rooms();
            JSONArray roomArray = new JSONArray();
            JSONArray componentArray = new JSONArray();
            for (Item item : items)
            {
                JSONObject o = new JSONObject(item.props.toString());
                if (item.isRoom())
                {
                    if (item.locked) o.put(FIXED, true);
                    roomArray.put(o);
                }
                else
                {
                    o.put(ROOM_INDEX, rooms.indexOf(item.room));
                    componentArray.put(o);
                }
            }
            return new JSONObject().put(ROOMS, roomArray).put(COMPONENTS, componentArray).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the drawing with a saved one; anything else leaves it as it is. */
    private boolean load(String json)
    {
        JSONObject o = parse(json);
        if (o == null || !(o.has(ROOMS) || o.has(COMPONENTS))) return false;
        JSONArray roomArray = o.optJSONArray(ROOMS);
        JSONArray componentArray = o.optJSONArray(COMPONENTS);
        List<Item> loaded = new ArrayList<Item>();
        List<Item> rooms = new ArrayList<Item>();
        for (int i = 0; roomArray != null && i < roomArray.length(); i++)
        {
            JSONObject props = roomArray.optJSONObject(i);
            if (props == null) continue;
            Item room = new Item(props, null);
            room.locked = props.optBoolean(FIXED);
            props.remove(FIXED);
            loaded.add(room);
            rooms.add(room);
        }
        for (int i = 0; componentArray != null && i < componentArray.length(); i++)
        {
            JSONObject props = componentArray.optJSONObject(i);
            if (props == null) continue;
            int index = props.optInt(ROOM_INDEX, -1);
            props.remove(ROOM_INDEX);
            loaded.add(new Item(props, index >= 0 && index < rooms.size() ? rooms.get(index) : null));
        }
        items.clear();
        items.addAll(loaded);
        selection = null;
        editRoom = null;
        return true;
    }

    /**
     * Figures of the whole drawing with one entry per room under "rooms", or "" with no room.
     * Rooms are taken as boxes of their length, width and height; wire and pipe lengths are the
     * lengths of the wirelines and water pipes put in the rooms.
     */
    String statistics()
    {
        List<Item> rooms = rooms();
        if (rooms.isEmpty()) return "";
        try
        {
            double[] total = new double[FIGURES.length];
            JSONArray list = new JSONArray();
            for (Item room : rooms)
            {
                double[] figures = figures(room);
                for (int i = 0; i < total.length; i++)
                {
                    // heights do not add up: the total has the highest ceiling
                    total[i] = "ceil-height".equals(FIGURES[i]) ? Math.max(total[i], figures[i]) : total[i] + figures[i];
                }
                list.put(toJson(figures, room.name()));
            }
            return toJson(total, "全部").put(ROOMS, list).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Volume is given in mm²·m (l·w·h / 1000), which the statistics screen's area conversion
     * turns into cubic metres.
     */
    private double[] figures(Item room)
    {
        Map<String, Double> f = new HashMap<String, Double>();
        double l = number(room.props, "length"), w = number(room.props, "width"), h = number(room.props, "height");
        f.put("floor-area", l * w);
        f.put("floor-perimeter", 2 * (l + w));
        f.put("ceil-perimeter", 2 * (l + w));
        f.put("ceil-height", h);
        f.put("volume", l * w * h / 1000);
        f.put("wall-area", 2 * (l + w) * h);
        for (Item item : items)
        {
            if (item.room != room) continue;
            double area = number(item.props, "length") * number(item.props, "height");
            switch (item.type())
            {
                case DOOR:
                    add(f, "door-area", area);
                    add(f, "door-number", 1);
                    break;
                case WINDOW:
                case HOLE:
                    add(f, "window-area", area);
                    add(f, "window-number", 1);
                    break;
                case SWITCH:                add(f, "switch-number", 1); break;
                case SOCKET:
                case LAND_SOCKET:           add(f, "socket-number", 1); break;
                case WALL_LIGHT:            add(f, "wall-light-number", 1); break;
                case COOLWATER_OUTLET:      add(f, "cool-water-outlet-number", 1); break;
                case COOLWATER_INLET:       add(f, "cool-water-inlet-number", 1); break;
                case WARMWATER_OUTLET:      add(f, "warm-water-outlet-number", 1); break;
                case WARMWATER_INLET:       add(f, "warm-water-inlet-number", 1); break;
                case FURNITURE:
                    add(f, "floor-furniture-number", 1);
                    add(f, "floor-object-number", 1);
                    break;
                case APPLIANCE:
                    add(f, "floor-appliance-number", 1);
                    add(f, "floor-object-number", 1);
                    break;
                default:
                    // pipelines of type wireline, cool-water-pipe or warm-water-pipe add their length
                    String pipe = item.props.optString("type");
                    if (pipe.equals("wireline") || pipe.equals("cool-water-pipe") || pipe.equals("warm-water-pipe"))
                    {
                        add(f, pipe + "-length", number(item.props, "length"));
                    }
                    break;
            }
        }
        f.put("wall-net-area", Math.max(0, f.get("wall-area") - value(f, "door-area") - value(f, "window-area")));
        double[] figures = new double[FIGURES.length];
        for (int i = 0; i < FIGURES.length; i++) figures[i] = value(f, FIGURES[i]);
        return figures;
    }

    private static void add(Map<String, Double> f, String key, double v) { f.put(key, value(f, key) + v); }

    private static double value(Map<String, Double> f, String key) { return f.containsKey(key) ? f.get(key) : 0; }

    /** Numbers come as JSON numbers or, after an edit, as strings; anything else counts as 0. */
    private static double number(JSONObject o, String key)
    {
        try
        {
            return Double.parseDouble(o.optString(key, "0").trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** Every figure as a string, whole numbers without a fraction. */
    private static JSONObject toJson(double[] figures, String label) throws JSONException
    {
        JSONObject o = new JSONObject();
        for (int i = 0; i < FIGURES.length; i++)
        {
            double d = figures[i];
            o.put(FIGURES[i], d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
        }
        return o.put("lable", label);
    }

    /**
     * A component's blocks exist when its plan and elevation addresses are loaded ("ignore" or none
     * needs nothing). A bare address is looked up as it is.
     */
    private boolean blockExists(String json)
    {
        JSONObject o = parse(json);
        if (o == null) return json != null && blocks.containsKey(json);
        return loaded(o.optString("plan")) && loaded(o.optString("elevation"));
    }

    private boolean loaded(String address)
    {
        return address.isEmpty() || "ignore".equals(address) || blocks.containsKey(address);
    }
}
