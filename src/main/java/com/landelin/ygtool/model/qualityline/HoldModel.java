/*
 * Builds up four lists of small records: OList entries with an option id and status, SList entries
 * with option, sub-option and value, IList entries with a task item id and status, and TList
 * entries with a task id, status and time fields. Each shorter add overload fills in default
 * arguments and delegates to the fullest overload, which constructs the record and appends it to
 * the matching list. The records are non-static inner classes, so they can only be created through
 * a HoldModel instance, which the add methods supply implicitly. An id left empty at creation can
 * be filled in later through the record's setId.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HoldModel implements Serializable {
    /**
     * Starts with four fresh empty lists so that every add method can append straight away.
     */
    public HoldModel() {
        this(new ArrayList<OList>(), new ArrayList<SList>(), new ArrayList<IList>(), new ArrayList<TList>());
    }

    /**
     * Stores the given lists as they are, so later add calls append to the caller's own lists.
     * Passing null for any list makes the matching add method throw NullPointerException.
     */
    public HoldModel(List<OList> o_list, List<SList> s_list, List<IList> i_list, List<TList> t_list) {
        this.o_list = o_list;
        this.s_list = s_list;
        this.i_list = i_list;
        this.t_list = t_list;

    }

    private List<OList> o_list;

    private List<SList> s_list;

    private List<IList> i_list;

    private List<TList> t_list;

    /**
     * Only written through setUserId within this class.
     */
    private String userid;

    public List<OList> getO_list() {
        return o_list;
    }

    public List<SList> getS_list() {
        return s_list;
    }

    public List<IList> getI_list() {
        return i_list;
    }

    public List<TList> getT_list() {
        return t_list;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    /**
     * Creates a task record with an empty id and status "1".
     */
    public void addTList(String task_id) {
        addTList("", task_id, "1");
    }

    public void addTList(String task_id, String status) {
        addTList("", task_id, status);
    }

    /**
     * The other two addTList overloads end here.
     */
    public void addTList(String id, String task_id, String status) {
        t_list.add(new TList(id, task_id, status));
    }

    /**
     * Creates a task item record with an empty id and status "0".
     */
    public void addIList(String task_item_id) {
        addIList("", task_item_id, "0");
    }

    public void addIList(String task_item_id, String status) {
        addIList("", task_item_id, status);
    }

    /**
     * A null status becomes "0" inside the IList constructor.
     */
    public void addIList(String id, String task_item_id, String status) {
        i_list.add(new IList(id, task_item_id, status));
    }

    /**
     * Leaves the record's id empty; it can be set later through SList.setId.
     */
    public void addSList(String option_id, String sub_option_id, String value) {
        addSList("", option_id, sub_option_id, value);
    }

    public void addSList(String id, String option_id, String sub_option_id, String value) {
        s_list.add(new SList(id, option_id, sub_option_id, value));
    }

    /**
     * Leaves the record's id empty; it can be set later through OList.setId.
     */
    public void addOList(String option_id, String status) {
        addOList("", option_id, status);
    }

    public void addOList(String id, String option_id, String status) {
        o_list.add(new OList(id, option_id, status));
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing HoldModel, and
     * Java serialization writes that enclosing object out with it. The time fields are stored and
     * returned as plain strings with no parsing.
     */
    public class TList implements Serializable {
        private String id;
        private String task_id;
        private String status;
        private String reception_time;
        private String plan_start_time;
        private String plan_end_time;
        private String start_time;
        private String end_time;
        private String check_time;
        private String flag;
        private String user_id;

        public String getReception_time() {
            return reception_time;
        }

        public void setReception_time(String reception_time) {
            this.reception_time = reception_time;
        }

        public String getPlan_start_time() {
            return plan_start_time;
        }

        public void setPlan_start_time(String plan_start_time) {
            this.plan_start_time = plan_start_time;
        }

        public String getPlan_end_time() {
            return plan_end_time;
        }

        public void setPlan_end_time(String plan_end_time) {
            this.plan_end_time = plan_end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFlag() {
            return flag;
        }

        public String getCheck_time() {
            return check_time;
        }


        public TList(String id, String task_id, String status) {
            this.id = id;
            this.task_id = task_id;
            this.status = status;
        }

        /**
         * A null argument is ignored and the current id is kept, for example an empty id from
         * addTList stays empty.
         */
        public void setId(String id) {
            if (id != null)
                this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getStatus() {
            return status;
        }


    }

    public class IList implements Serializable {
        private String id;
        private String task_item_id;
        private String status;
        private String description;

        public String getStatus() {
            return status;
        }

        /**
         * A null argument is ignored and the current id is kept.
         */
        public void setId(String id) {
            if (id != null)
                this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getTaskItemId() {
            return task_item_id;
        }

        /**
         * Status falls back to "0" when null, so addIList(id, null) stores "0". This matches the
         * default in the one-argument addIList.
         */
        public IList(String id, String task_item_id, String status) {
            this.id = id;
            this.task_item_id = task_item_id;
            this.status = status == null ? "0" : status;
        }

        public String getDescription() {
            return description;
        }
    }

    public class SList implements Serializable {
        private String id;
        private String option_id;
        private String sub_option_id;
        private String value;

        /**
         * A null argument is ignored and the current id is kept.
         */
        public void setId(String id) {
            if (id != null)
                this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getOption_id() {
            return option_id;
        }

        public String getSub_option_id() {
            return sub_option_id;
        }

        public String getValue() {
            return value;
        }

        public SList(String id, String option_id, String sub_option_id, String value) {
            this.id = id;
            this.option_id = option_id;
            this.sub_option_id = sub_option_id;
            this.value = value;
        }

        /**
         * Returns the same field as getOption_id.
         */
        public String getOptionId() {
            return option_id;
        }
    }

    public class OList implements Serializable {
        private String id;
        private String option_id;
        private String status;

        /**
         * A null argument is ignored and the current id is kept.
         */
        public void setId(String id) {
            if (id != null)
                this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getOptionId() {
            return option_id;
        }

        public String getStatus() {
            return status;
        }

        public OList(String id, String option_id, String status) {
            this.id = id;
            this.option_id = option_id;
            this.status = status;
        }
    }
}
