// Replacement for the photo-editor library's ViewType, written from MainActivity's calls: the
// kind of view PhotoEditor reports in OnPhotoEditorListener.
package ja.burhanrashid52.photoeditor;

/**
 * Only TEXT here; the library also defines BRUSH_DRAWING, IMAGE and EMOJI.
 */
public enum ViewType {
    TEXT
}
