/*
 * Holds a title string and an int icon value, both settable after construction. Its accessor names
 * are lowercase after get and set, as in gettitle and seticon, so callers must use those exact
 * spellings.
 */
package com.draterio.smart_crms.model.hrms;

public class LeftDrawerModel {
        private String title;
        private int icon;

        public LeftDrawerModel(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        public String gettitle() {
            return title;
        }

        public int geticon() {
            return icon;
        }

        public void settitle(String title) {
            this.title = title;
        }

        public void seticon(int icon) {
            this.icon = icon;

        }
}
