package app.core.marker;

public interface Marker {
}
