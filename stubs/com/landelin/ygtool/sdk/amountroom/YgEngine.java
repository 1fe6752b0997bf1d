// Stand-in for the native drawing engine behind YgViewRender (a renderer, which cannot be had): the
// drawing kept as IDrawEngine keeps it, driven by the measuring tool's own command names.
package com.landelin.ygtool.sdk.amountroom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring tool's engine. The drawing is IDrawEngine's: one list of rooms and of what was put
 * in them (components such as doors, windows and blocks; materials; pipelines), each kept as the
 * JSON it was inserted with and linked to its room, with the loaded blocks, view mode, selection,
 * fixed walls and undo and redo. This class takes the tool's command names and the YG_COMMAND
 * names, and:
 * <ul>
 * <li>an insert without a "type" is a material picked for the room in view, or a pipeline when
 * the hydropower view is shown; it is kept with "type":"material" or "type":"pipeline";</li>
 * <li>a change of size (length, width, height, thick) to an object whose room has fixed walls is
 * held until UnlockLength makes it or CancelUnlockLength drops it;</li>
 * <li>what it asks of the Java side is left in {@link #unlockAsked}, {@link #missingBlocks} and
 * {@link #message}, which YgViewRender takes and clears after each call.</li>
 * </ul>
 * Shape commands (corners, combining, partitioning, edges, door swing) are not carried out: they
 * leave a message saying so. Not thread-safe: YgViewRender calls it while holding its lock.
 */
class YgEngine extends IDrawEngine
{
    /** What INSERT_ROOM, INSERT_DOOR, INSERT_WINDOW and INSERT_BLOCK put in (sizes in mm). */
    static final String DEFAULT_ROOM = "{\"type\":\"room\",\"name\":\"房间\",\"length\":2500,\"width\":2500,\"thick\":125,\"height\":2500}";
    static final String DEFAULT_DOOR = "{\"type\":\"door\",\"length\":900,\"height\":2100}";
    static final String DEFAULT_WINDOW = "{\"type\":\"window\",\"length\":1500,\"height\":1500}";
    static final String DEFAULT_BLOCK = "{\"type\":\"blockref\"}";

    static final String[] SIZES = { "length", "width", "height", "thick" };

    /** "message;title;ok" for the shape commands. */
    static final String NO_SHAPES = "这项操作要由绘图引擎完成，当前版本不能完成;提示;确定";

    /** The expansion view shows pipelines (BUILD_HYDROPOWER_VIEW) rather than materials. */
    boolean hydropower;
    /** A size change held for UnlockLength, or null. */
    String pendingEdit;

    // Requests for the Java side.
    boolean unlockAsked;
    final List<String> missingBlocks = new ArrayList<String>();
    /** "message;title;ok" for the screen, or null. */
    String message;

    YgEngine()
    {
        backgroundColor = 0xffffff;
    }

    @Override
    boolean command(String command, String json)
    {
        switch (command)
        {
            case "Insert":                  return super.command("Insert", typed(json));
            case "INSERT_ROOM":             return super.command("Insert", DEFAULT_ROOM);
            case "INSERT_DOOR":             return super.command("Insert", DEFAULT_DOOR);
            case "INSERT_WINDOW":           return super.command("Insert", DEFAULT_WINDOW);
            case "INSERT_BLOCK":            return super.command("Insert", DEFAULT_BLOCK);
            case "REMOVE_SELECTION":        return super.command("RemoveSelection", json);
            case "GetAllRoomsStatistics":   return super.command("MakeStatistics", json);
            case "SetSelection":            return setSelection(json);
            case "UnlockLength":
            {
                String edit = pendingEdit;
                pendingEdit = null;
                return edit != null && super.command("SetSelection", edit);
            }
            case "CancelUnlockLength":
            {
                boolean held = pendingEdit != null;
                pendingEdit = null;
                return held;
            }
            case "EnterExpansionView":
            case "ENTER_EXPANSION_VIEW":
                if (!super.command("EnterExpansionView", json)) return false;
                hydropower = false;
                return true;
            case "BUILD_HYDROPOWER_VIEW":
                if (!super.command("EnterExpansionView", json)) return false;
                hydropower = true;
                return true;
            case "LeaveExpansionView":      return leaveExpansion();
            case "Quit":                    return quit(json);
            case "FINISH":                  return finish();
            case "LoadFromJson":
                if (!super.command("LoadFromJson", json)) return false;
                hydropower = false;
                pendingEdit = null;
                findMissingBlocks();
                return true;
            case "Reset":
                hydropower = false;
                pendingEdit = null;
                return super.command("Reset", json);
            case "InsertCorner":
            case "INSERT_CORNER":
            case "CombineRoom":
            case "PartitionRoom":
            case "RenewEdge":
            case "RotateDoor":
                message = NO_SHAPES;
                return false;
            default:                        return super.command(command, json);
        }
    }

    /** An untyped insert gets "type":"material", or "type":"pipeline" in the hydropower view. */
    private String typed(String json)
    {
        try
        {
            JSONObject o = new JSONObject(json);
            if (o.optString("type").isEmpty()) o.put("type", hydropower ? "pipeline" : "material");
            return o.toString();
        }
        catch (JSONException e)
        {
            return json;    // not an object: the insert fails
        }
    }

    private boolean setSelection(String json)
    {
        if (selection != null && locked() && changesSize(json))
        {
            pendingEdit = json;
            unlockAsked = true;
            return false;
        }
        return super.command("SetSelection", json);
    }

    /** Whether json gives the selection another length, width, height or thickness. */
    private boolean changesSize(String json)
    {
        JSONObject values;
        try
        {
            values = new JSONObject(json);
        }
        catch (JSONException e)
        {
            return false;
        }
        for (String key : SIZES)
        {
            if (!values.has(key)) continue;
            String now = selection.props.optString(key), next = values.optString(key);
            try
            {
                // Gson hands 2500 back as "2500.0": numbers are compared as numbers
                if (Double.parseDouble(now) != Double.parseDouble(next)) return true;
            }
            catch (NumberFormatException e)
            {
                if (!now.equals(next)) return true;
            }
        }
        return false;
    }

    /** From the expansion view back to the room edit view, with the room picked. */
    private boolean leaveExpansion()
    {
        if (mode != YG_VIEWMODE.ROOM_EXPANSION_VIEW) return false;
        mode = YG_VIEWMODE.ROOM_EDIT_VIEW;
        selection = editRoom;
        hydropower = false;
        return true;
    }

    /**
     * One view back: expansion to room edit (room picked), room edit to observation (nothing
     * picked); elsewhere as IDrawEngine does it.
     */
    private boolean quit(String json)
    {
        if (mode == YG_VIEWMODE.ROOM_EXPANSION_VIEW) return leaveExpansion();
        if (mode == YG_VIEWMODE.ROOM_EDIT_VIEW)
        {
            mode = YG_VIEWMODE.OBSERVATION_VIEW;
            editRoom = null;
            selection = null;
            return true;
        }
        return super.command("Quit", json);
    }

    /** Back to observation with nothing picked, from any view. */
    private boolean finish()
    {
        if (mode == YG_VIEWMODE.OBSERVATION_VIEW && selection == null) return false;
        mode = YG_VIEWMODE.OBSERVATION_VIEW;
        editRoom = null;
        selection = null;
        hydropower = false;
        endpointInserts = false;
        return true;
    }

    /** Plan and elevation addresses of the loaded drawing that are not loaded yet, each once. */
    private void findMissingBlocks()
    {
        for (Item item : items)
        {
            for (String key : new String[] { "plan", "elevation" })
            {
                String address = item.props.optString(key);
                if (address.isEmpty() || "ignore".equals(address) || blocks.containsKey(address)) continue;
                if (!missingBlocks.contains(address)) missingBlocks.add(address);
            }
        }
    }
}
