package unnamed;

public interface FunctionType {
    int getArity();
}
