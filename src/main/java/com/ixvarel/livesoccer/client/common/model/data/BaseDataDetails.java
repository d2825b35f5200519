/*
 * Base for data objects that carry a coverage map from string keys to values. A value may be
 * stored either as an already-typed object or as a JSON string, which getCoverageObject parses on
 * each read with JSONParserHelper. The boolean helpers build on that lookup and turn a missing
 * key, a null value or an IOException into a fixed default. That default is false for most keys,
 * but true in the special variant. Subclasses such as Match add their own keys and reuse these
 * helpers.
 */
package com.ixvarel.livesoccer.client.common.model.data;

import android.util.Log;

import com.ixvarel.livesoccer.client.common.model.coverage.NewsCoverage;
import com.ixvarel.livesoccer.client.common.parser.JSONParserHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class BaseDataDetails implements Serializable {

    private static final String TAG = BaseDataDetails.class.getSimpleName();
    public static final String COVERAGE_KEY_VIDEOS = "videos";
    public static final String COVERAGE_KEY_OFFICIAL = "official";
    public static final String COVERAGE_KEY_NEWS = "news";
    public static final String COVERAGE_KEY_COMMENTARIES = "hasCommentaries";
    /**
     * May be null; hasCoverageKey then reports every key as absent.
     */
    private Map<String, Object> coverage;

    public Map<String, Object> getCoverage() {
        return coverage;
    }

    public void setCoverage(Map<String, Object> coverageMap) {
        this.coverage = coverageMap;
    }

    public boolean hasCoverageKey(String coverageKey) {
        return getCoverage() != null && getCoverage().containsKey(coverageKey);
    }

    /**
     * Returns false when the key is missing, its value is null, or parsing throws IOException,
     * which is logged. Only IOException is caught, so a stored value of another type still fails
     * at the cast.
     */
    public boolean hasCoverageObjBoolean(String coverageKey) {
        try {
            Boolean aux = getCoverageObject(Boolean.class, coverageKey);
            if (aux != null) {
                return aux;
            } else {
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Same lookup as hasCoverageObjBoolean, but defaults to true. For example, a coverage map
     * without hasCommentaries yields true, while an explicit false yields false.
     */
    public boolean hasCoverageObjBooleanSpecial(String coverageKey) {
        try {
            Boolean aux = getCoverageObject(Boolean.class, coverageKey);
            if (aux != null) {
                return aux;
            } else {
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return true;
        }

    }

    @SuppressWarnings("unchecked")
    public <T> T getCoverageObject(Class clazz, String coverageKey) throws IOException {
        if (hasCoverageKey(coverageKey)) {
            if (getCoverage().get(coverageKey) instanceof String) {
                return (T) JSONParserHelper.getParsedObject(clazz, (String) getCoverage().get(coverageKey));
            } else {
                return (T) getCoverage().get(coverageKey);
            }
        } else {
            return null;
        }
    }

    /**
     * True only when the news entry exists, parses, and its own hasCoverage check passes.
     */
    public boolean hasNewsCoverage() {
        try {
            NewsCoverage aux = getCoverageObject(NewsCoverage.class, COVERAGE_KEY_NEWS);
            return aux != null && aux.hasCoverage();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    public Boolean hasOfficialsCoverage() {
        Boolean aux = hasCoverageObjBoolean(COVERAGE_KEY_OFFICIAL);
        return aux != null && aux;
    }

    public Boolean hasVideos() {
        Boolean aux = hasCoverageObjBoolean(COVERAGE_KEY_VIDEOS);
        return aux != null && aux;
    }

    /**
     * Uses the true-by-default variant, so commentaries count as covered unless explicitly
     * disabled.
     */
    public Boolean hasCommentariesCoverage() {
        return hasCoverageObjBooleanSpecial(COVERAGE_KEY_COMMENTARIES);
    }
}
