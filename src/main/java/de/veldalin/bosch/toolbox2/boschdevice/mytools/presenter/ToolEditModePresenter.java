/*
 * Loads, saves and validates the configuration of one named mode within a tool category, reporting
 * loading state, errors and results to ToolEditModeView. Only the load subscription is stored, and
 * cancelRefresh stops it and hides the loading indicator. For this reason, each operation calls
 * cancelRefresh first and then shows loading again. Saving and name validation are fire-and-forget
 * subscriptions; a failed save reloads the configuration.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolEditModeView;

import rx.Subscriber;
import rx.Subscription;

public class ToolEditModePresenter extends BasePresenter<ToolEditModeView> {
  private final String toolCategory;
  private final String modeName;
  private Subscription subscription;
  
  public ToolEditModePresenter(String toolCategory, String modeName)
  {
    super(ToolEditModeView.class);
    this.toolCategory = toolCategory;
    this.modeName = modeName;
  }
  
  /**
   * Only the stored load subscription is cancelled; save and validation requests started earlier
   * keep running.
   */
  public void cancelRefresh()
  {
    if (subscription != null) {
      subscription.unsubscribe();
    }
    mView.showLoading(false);
  }
  
  public void onStarted(boolean paramBoolean)
  {
    // A recreated view keeps its state, so it is not reloaded.
    if (paramBoolean) {
      return;
    }
    refresh();
  }
  
  public void onStopped()
  {
    cancelRefresh();
  }
  
  public void refresh()
  {
    mView.showLoading(true);
    refreshImpl();
  }
  
  public void refreshImpl()
  {
    // cancelRefresh hides loading, so loading is shown again below once a request is actually
    // made.
    cancelRefresh();
    // With an empty or null mode name, nothing is requested, and the view is updated without a
    // configuration.
    if (TextUtils.isEmpty(modeName))
    {
      mView.updateView();
      return;
    }
    mView.showLoading(true);
    subscription = ToolsAPI.requestModeConfig(toolCategory, modeName).subscribe(new Subscriber<ModeConfiguration>()
    {
      public void onCompleted()
      {
        mView.showLoading(false);
        // An empty string clears any earlier error after a successful load.
        mView.showError("");
      }
      
      public void onError(Throwable paramAnonymousThrowable)
      {
        mView.showLoading(false);
        // Errors with a null message only hide the loading indicator.
        if (paramAnonymousThrowable.getMessage() != null) {
          mView.showError(paramAnonymousThrowable.getMessage());
        }
      }
      
      public void onNext(ModeConfiguration paramAnonymousModeConfiguration)
      {
        mView.updateView(paramAnonymousModeConfiguration);
      }
    });
  }
  
  public void saveModeConfig(ModeConfiguration modelConfig, String modeData)
  {
    cancelRefresh();
    mView.showLoading(true);
    // single() makes the save fail if the API emits anything other than exactly one library.
    ToolsAPI.saveModeConfig(modeData, modelConfig).single().subscribe(new Subscriber<ToolModesLibrary>()
    {
      public void onCompleted()
      {
        mView.showLoading(false);
        mView.onSaveModeCompleted();
      }
      
      public void onError(Throwable paramAnonymousThrowable)
      {
        mView.showLoading(false);
        if (paramAnonymousThrowable.getMessage() != null) {
          mView.showError(paramAnonymousThrowable.getMessage());
        }
        // After a failed save, the configuration is reloaded so the view shows the stored state
        // again.
        refresh();
      }
      
      public void onNext(ToolModesLibrary paramAnonymousToolModesLibrary) {}
    });
  }
  
  public void validateModeName(String paramString)
  {
    cancelRefresh();
    mView.showLoading(true);
    ToolsAPI.isCustomModeNameAlreadyExisting(toolCategory, paramString)
        .subscribe(new Subscriber<Boolean>()
    {
      public void onCompleted()
      {
        mView.showLoading(false);
      }
      
      public void onError(Throwable paramAnonymousThrowable)
      {
        mView.showLoading(false);
        if (paramAnonymousThrowable.getMessage() != null) {
          mView.showError(paramAnonymousThrowable.getMessage());
        }
      }
      
      public void onNext(Boolean paramAnonymousBoolean)
      {
        // A null result is treated like false, so the name and icon are saved.
        if ((paramAnonymousBoolean != null) && (paramAnonymousBoolean.booleanValue()))
        {
          mView.showInfo(ToolEditModeView.INFO_CUSTOM_MODE_ALREADY_EXISTING);
          return;
        }
        mView.saveNameAndIcon();
      }
    });
  }
}
