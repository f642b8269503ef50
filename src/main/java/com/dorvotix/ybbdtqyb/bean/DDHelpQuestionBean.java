package com.dorvotix.ybbdtqyb.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of the problem-label request: the labels a feedback can be filed under. */
public class DDHelpQuestionBean implements Serializable {
    private Integer code;
    private List<DataBean> data;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String labelName;
        /** Chosen in the list; not part of the reply. */
        private transient boolean isSelected;

        public String getLabelName() {
            return labelName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
