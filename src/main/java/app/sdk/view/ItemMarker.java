package app.sdk.view;

public interface ItemMarker {
}
