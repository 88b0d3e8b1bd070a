/*
 * Turns a JSON array of video records into a GettingVideoData that holds a map from VideoId to
 * Video and a list of the VideoIds that have a preview. The online and offline response callbacks
 * both run the same parseVideo and emit its result on the Rx emitter, or emit an error when
 * parsing returned null. Network errors are passed to the emitter unchanged. While parsing, each
 * record's nested Files, Chapters, Resources and Thumbnails are copied into the Video, and the
 * Video is handed to one shared TodayVideoHandler.
 */
package com.brideno.refactor.usecase.request;

import com.android.volley.VolleyError;
import com.brideno.core.Chapter;
import com.brideno.core.File;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Resource;
import com.brideno.core.Video;
import com.brideno.refactor.todayTab.TodayVideoHandler;
import com.brideno.refactor.usecase.base.GettingArrayResponseUseCase;
import com.brideno.refactor.usecase.data.GettingVideoData;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every emitter here is typed on GettingVideoData, so it carries either the fully parsed result or
 * an error.
 */
public class GettingVideoDataUseCase extends GettingArrayResponseUseCase<GettingVideoData> {

    @Override
    protected void handleResponseOnBackgroundForOnline(JSONArray arrayResponse, ObservableEmitter<GettingVideoData> observableEmitter) {
        // parseVideo returns null on any JSONException, so one malformed record fails the whole
        // response instead of dropping only that record.
        GettingVideoData gettingVideoData = parseVideo(arrayResponse);
        if (gettingVideoData != null) {
            observableEmitter.onNext(gettingVideoData);
        } else {
            // A null parse result is reported as a NullPointerException with the message
            // "try/catch", and the emitter receives no partial data.
            observableEmitter.onError(new NullPointerException("try/catch"));
        }
    }

    /**
     * Builds one Video per array element in index order. Required fields are read with getString,
     * getJSONArray or getJSONObject, so a missing key throws JSONException, which is caught at the
     * end and makes the whole call return null. Only Published and SourceDateUploaded are read
     * with optString and may be absent.
     */
    private GettingVideoData parseVideo(JSONArray response) {
        int total;
        try {
            total = response.length();
            // One handler instance is shared by all elements, so setupTodayTabItem sees the videos
            // in array order.
            TodayVideoHandler todayVideoHandler = new TodayVideoHandler();
            ArrayList<String> videoIdsWithPreview = new ArrayList<>();
            // A repeated VideoId overwrites the earlier Video in this map, while
            // videoIdsWithPreview can still list that id twice.
            Map<String, Video> videoMap = new HashMap<>();

            for (int i = 0; i < total; i++) {
                Video video = new Video();
                String videoId = response.getJSONObject(i).getString("VideoId");
                video.setVideoId(videoId);
                video.setTag(response.getJSONObject(i).getString("Tag"));
                video.setAppId(response.getJSONObject(i).getString("AppId"));
                video.setOriginalFilename(response.getJSONObject(i).getString("OriginalFilename"));
                video.setTitle(response.getJSONObject(i).getString("Title"));
                video.setSubtitle(response.getJSONObject(i).getString("Subtitle"));
                video.setDescription(response.getJSONObject(i).getString("Description"));
                video.setThumbnailSource(response.getJSONObject(i).getString("ThumbnailSource"));
                video.setPreviewVideoId(response.getJSONObject(i).getString("PreviewVideoId"));
                video.setDurationSeconds(response.getJSONObject(i).getString("DurationSeconds"));

                // this app gets a ".1" suffix on its longer product ids
                if (LVATabUtilities.getAppId().equals("FaceYogaForYourBusyLife") && response.getJSONObject(i).getString("ProductId").length() > 5) {
                    video.setProductId(response.getJSONObject(i).getString("ProductId") + ".1");
                } else {
                    video.setProductId(response.getJSONObject(i).getString("ProductId"));
                }

                video.setVimeoId(response.getJSONObject(i).getString("VimeoId"));
                video.setHasSmall(response.getJSONObject(i).getString("HasSmall"));
                video.setHasMedium(response.getJSONObject(i).getString("HasMedium"));
                video.setHasLarge(response.getJSONObject(i).getString("HasLarge"));
                video.setStatus(response.getJSONObject(i).getString("Status"));
                video.setDataSource(response.getJSONObject(i).getString("DataSource"));
                video.setSourceId(response.getJSONObject(i).getString("SourceId"));
                video.setType(response.getJSONObject(i).getString("Type"));
                // The position is 1-based and comes from the array index, so element i = 2 gets
                // "3".
                video.setTabItemPosition(String.valueOf(i + 1));

                // optString returns an empty string for a missing key, so a missing or differently
                // spelled status leaves the video unpublished. The match is case-sensitive.
                if (response.getJSONObject(i).optString("Published").equals("Published")) {
                    video.setPublished(true);
                } else {
                    video.setPublished(false);
                }

                // Any nonzero value means accessible. A missing or non-integer AccessibleInApp
                // throws inside this inner try and defaults to accessible instead of failing the
                // whole parse.
                try {
                    if (response.getJSONObject(i).getInt("AccessibleInApp") != 0) {
                        video.setAccessibleInApp(true);
                    } else {
                        video.setAccessibleInApp(false);
                    }
                } catch (Exception e) {
                    video.setAccessibleInApp(true);
                }

                JSONArray filesArray = response.getJSONObject(i).getJSONArray("Files");
                Map<String, File> files = new HashMap<>();
                // Files are keyed by VideoFileId, so when two entries share an id only the last
                // one is kept.
                for (int j = 0; j < filesArray.length(); j++) {
                    File file = new File();
                    String fileId = filesArray.getJSONObject(j).getString("VideoFileId");
                    file.setVideoFileId(fileId);
                    file.setAppId(filesArray.getJSONObject(j).getString("AppId"));
                    file.setOriginalFilename(filesArray.getJSONObject(j).getString("OriginalFilename"));
                    file.setVideoId(filesArray.getJSONObject(j).getString("VideoId"));
                    file.setType(filesArray.getJSONObject(j).getString("Type"));
                    file.setUrl(filesArray.getJSONObject(j).getString("URL"));
                    file.setSize(filesArray.getJSONObject(j).getString("Size"));
                    files.put(fileId, file);
                }
                video.setFiles(files);

                JSONArray chaptersArray = response.getJSONObject(i).getJSONArray("Chapters");
                Map<String, Chapter> chapters = new HashMap<>();
                // Chapters are keyed by ChapterId in the same way, and the HashMap keeps no order,
                // so Position is the only ordering left on them.
                for (int j = 0; j < chaptersArray.length(); j++) {
                    Chapter chapter = new Chapter();
                    String chapterId = chaptersArray.getJSONObject(j).getString("ChapterId");
                    chapter.setChapterId(chapterId);
                    chapter.setAppId(chaptersArray.getJSONObject(j).getString("AppId"));
                    chapter.setVideoId(chaptersArray.getJSONObject(j).getString("VideoId"));
                    chapter.setTitle(chaptersArray.getJSONObject(j).getString("Title"));
                    chapter.setVideoEntryTime(chaptersArray.getJSONObject(j).getString("VideoEntryTime"));
                    chapter.setPosition(chaptersArray.getJSONObject(j).getString("Position"));
                    chapters.put(chapterId, chapter);
                }
                video.setChapters(chapters);

                JSONArray resourcesArray = response.getJSONObject(i).getJSONArray("Resources");
                // Resources stay a list in array order, with duplicates included.
                List<Resource> resources = new ArrayList<>();
                for (int j = 0; j < resourcesArray.length(); j++) {
                    Resource resource = new Resource();
                    resource.setAppId(resourcesArray.getJSONObject(j).getString("AppId"));
                    resource.setBuildVersion(resourcesArray.getJSONObject(j).getString("BuildVersion"));
                    resource.setOriginalUrl(resourcesArray.getJSONObject(j).getString("OriginalUrl"));
                    resource.setParentId(resourcesArray.getJSONObject(j).getString("ParentId"));
                    resource.setParentType(resourcesArray.getJSONObject(j).getString("ParentType"));
                    resource.setResourceId(resourcesArray.getJSONObject(j).getString("ResourceId"));
                    resource.setTitle(resourcesArray.getJSONObject(j).getString("Title"));
                    resource.setType(resourcesArray.getJSONObject(j).getString("Type"));
                    resource.setUrl(resourcesArray.getJSONObject(j).getString("Url"));
                    resources.add(resource);
                }
                video.setResources(resources);

                // Every key of the Thumbnails object is copied, with its value read as a string.
                // An empty object gives an empty map.
                Iterator<String> thumbnails = response.getJSONObject(i).getJSONObject("Thumbnails").keys();
                Map<String, String> thumbnailsMap = new HashMap<>();
                while (thumbnails.hasNext()) {
                    String key = thumbnails.next();
                    thumbnailsMap.put(key, response.getJSONObject(i).getJSONObject("Thumbnails").getString(key));
                }

                video.setThumbnails(thumbnailsMap);

                // PreviewVideoId values "", "-1" and "0" are excluded, and any other value adds
                // this VideoId to the preview list.
                if (!video.getPreviewVideoId().equals("") && !video.getPreviewVideoId().equals("-1") && !video.getPreviewVideoId().equals("0")) {
                    videoIdsWithPreview.add(video.getVideoId());
                }

                // A missing upload date becomes an empty string, so setupTodayTabItem always
                // receives a non-null date string.
                String dateVideo = response.getJSONObject(i).optString("SourceDateUploaded");
                todayVideoHandler.setupTodayTabItem(video.getTag(), dateVideo, video);

                videoMap.put(videoId, video);
            }

            // This line is reached only after every element has parsed without a JSONException.
            return new GettingVideoData(videoMap, videoIdsWithPreview);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void handleErrorOnBackgroundForOnline(VolleyError volleyError, ObservableEmitter<GettingVideoData> observableEmitter) {
        // Network errors are forwarded as they are, with no retry or fallback here.
        observableEmitter.onError(volleyError);
    }

    @Override
    protected void handleResponseOnBackgroundForOffline(JSONArray arrayResponse, ObservableEmitter<GettingVideoData> observableEmitter) {
        // Offline responses go through the same parser and the same error signal as online ones.
        GettingVideoData gettingVideoData = parseVideo(arrayResponse);
        if (gettingVideoData != null) {
            observableEmitter.onNext(gettingVideoData);
        } else {
            observableEmitter.onError(new NullPointerException("try/catch"));
        }
    }

    @Override
    protected void handleErrorOnBackgroundForOffline(VolleyError volleyError, ObservableEmitter<GettingVideoData> observableEmitter) {
        observableEmitter.onError(volleyError);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Returns null rather than a header map.
        return null;
    }

    @Override
    protected String getTag() {
        return "Videos";
    }
}
