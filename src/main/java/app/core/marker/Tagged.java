package app.core.marker;

public interface Tagged {
}
