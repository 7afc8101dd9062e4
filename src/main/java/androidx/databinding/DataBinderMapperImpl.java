package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates; the data-binding compiler would generate it. It
 * hands on to the app's mapper, which adds the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.dm.designer.DataBinderMapperImpl());
  }
}
