/*
 * Generic callback that receives the chosen item of type T through onChoose.
 */
package id.ralrivik.android.callback;

public interface ChoosePhotoCallback<T> {
    void onChoose(T t);
}
