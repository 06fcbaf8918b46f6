/*
 * Model contract for loading settings and running a search filtered by category and section IDs
 * and locales; both methods return void and deliver their results through an ApiCallback.
 */
package zendesk.support.guide;

import java.util.List;

import unnamed.ApiCallback;

public interface HelpCenterMvp$Model {
        void getSettings(ApiCallback callback);

        void search(List<Long> categoriesToFilter, List<Long> sectionsToFilter, String query, String[] locales, ApiCallback callback);
    }
