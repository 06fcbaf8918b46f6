package zendesk.support.guide;

import java.util.List;

import unnamed.ApiCallback;

import zendesk.support.SectionItem;

/**
 * Both loaders return nothing and take locales as an array, delivering results only through the
 * callback.
 */
public interface HelpMvp$Model {
        // Load all configured articles
        void getArticles(List<Long> articleIds, List<Long> sectionIds, String[] locales, ApiCallback callback);

        // Get all articles for given section
        void getArticlesForSection(SectionItem section, String[] locales, ApiCallback callback);
    }
