// Thin class: the short name androidx.lifecycle.s for the served androidx.lifecycle.MutableLiveData
// (lifecycle 2.2.0); a(value) is postValue(value), as the callers post from worker threads.
package androidx.lifecycle;

public class s<T> extends MutableLiveData<T> {
    public void a(T value) {
        postValue(value);
    }
}
