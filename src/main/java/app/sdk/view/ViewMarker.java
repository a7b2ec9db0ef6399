package app.sdk.view;

public interface ViewMarker {
}
