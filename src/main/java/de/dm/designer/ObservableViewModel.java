/*
 * A ViewModel that data bindings can observe. Bindings add callbacks to a PropertyChangeRegistry,
 * and subclasses call notifyPropertyChanged with a BR field id so that every registered binding
 * reads that property again.
 */
package de.dm.designer;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

/**
 * A ViewModel that bindings observe: notifyPropertyChanged tells every registered callback.
 */
public class ObservableViewModel extends ViewModel implements Observable {
    private final PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        // The null argument means no extra payload goes with the notification.
        callbacks.notifyCallbacks(this, fieldId, null);
    }
}
