/*
 * Lifecycle-aware holder that creates one PracticeDataRepository from the Application when it is
 * constructed and returns that same instance from its getter for as long as the view model lives.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class PracticeViewModel extends AndroidViewModel {
    private PracticeDataRepository practiceDataRepository;

    public PracticeViewModel(@NonNull Application application) {
        super(application);
        practiceDataRepository = new PracticeDataRepository(application);

    }

    public PracticeDataRepository getPracticeDataRepository() {
        return practiceDataRepository;
    }
}
